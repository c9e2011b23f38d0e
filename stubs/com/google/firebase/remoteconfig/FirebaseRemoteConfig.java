// Stand-in for Firebase's com.google.firebase.remoteconfig.FirebaseRemoteConfig. Nothing is ever
// fetched, so every key reads as the default empty string. The fields and toExperimentsList are
// compile-only, named by the activation branches of ActionDispatcher.then and MultiCallback.then.
package com.google.firebase.remoteconfig;

import com.google.firebase.abt.FirebaseABTesting;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    public Executor executor;
    public ConfigCacheClient fetchedConfigsCache;
    public ConfigCacheClient activatedConfigsCache;
    public FirebaseABTesting firebaseAbt;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return DEFAULT_VALUE_FOR_STRING;
    }

    /**
     * Always null here; Remote Config builds one map per experiment in the array.
     */
    public static List<Map<String, String>> toExperimentsList(JSONArray experiments) throws JSONException {
        return null;
    }
}
