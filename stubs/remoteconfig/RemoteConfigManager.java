// Compile-only stand-in for Firebase Remote Config's FirebaseRemoteConfig, named by MultiCallback.then (activation).
package remoteconfig;

import com.google.firebase.abt.AbtException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;
import java.util.Map;

import remoteconfig.storage.ConfigCache;

public class RemoteConfigManager {
    public ConfigCache cache;
    public AbtHelper abtHelper;

    public static List<Map<String, String>> parseExperiments(JSONArray experiments) throws JSONException {
        return null;
    }

    public interface AbtHelper {
        void replaceExperiments(List<Map<String, String>> experiments) throws AbtException;
    }
}
