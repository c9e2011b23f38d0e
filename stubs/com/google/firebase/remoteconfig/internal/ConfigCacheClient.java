// Compile-only stand-in for Firebase Remote Config's ConfigCacheClient, named by MultiCallback.then and (as FirebaseRemoteConfig's caches) ActionDispatcher.then.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

public class ConfigCacheClient {
    public Task cachedContainerTask;
    public ConfigStorageClient storageClient;

    /**
     * Always null here; Remote Config returns a task for the cached container.
     */
    public Task<ConfigContainer> get() {
        return null;
    }
}
