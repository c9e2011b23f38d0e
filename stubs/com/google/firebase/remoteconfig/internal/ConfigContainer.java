// Compile-only stand-in for Firebase Remote Config's ConfigContainer, named by MultiCallback.then and ActionDispatcher.then.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONArray;

public class ConfigContainer {
    public JSONArray abtExperiments;
}
