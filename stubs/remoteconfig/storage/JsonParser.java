// Compile-only stand-in for Firebase Remote Config's ConfigContainer, named by MultiCallback.then.
package remoteconfig.storage;

import org.json.JSONArray;

public class JsonParser {
    public JSONArray abtExperiments;
}
