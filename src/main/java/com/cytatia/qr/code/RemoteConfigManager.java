/*
 * Lazy singleton over FirebaseRemoteConfig that hands callers null instead of an empty string
 * value.
 */
package com.cytatia.qr.code;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app's access to Remote Config values, such as the ad unit ids "qcopa" and "qcmd".
 */
public final class RemoteConfigManager {
    private static RemoteConfigManager instance;

    /**
     * synchronized stops two concurrent first calls from creating two instances.
     */
    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    /**
     * A key that was never fetched reads as "", which gives null: callers then show no ad.
     */
    public final String getConfigString(Context context, String key) {
        // Reads whatever values Remote Config holds right now; no fetch is started here.
        String value = FirebaseRemoteConfig.getInstance().getString(key);
        return value == null || value.isEmpty() ? null : value;
    }
}
