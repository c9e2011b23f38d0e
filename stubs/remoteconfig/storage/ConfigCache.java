// Compile-only stand-in for Firebase Remote Config's ConfigCacheClient, named by MultiCallback.then and (as r6.b_2's caches) ActionDispatcher.then.
package remoteconfig.storage;

import com.google.android.gms.tasks.Task;

public class ConfigCache {
    public Task cachedTask;
    public StoredDataHolder storage;

    public Task<s6.e> b() {
        return null;
    }
}
