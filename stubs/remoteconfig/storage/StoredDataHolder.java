// Compile-only stand-in for Firebase Remote Config's ConfigStorageClient, named by MultiCallback.then.
package remoteconfig.storage;

import android.content.Context;

public class StoredDataHolder {
    public Context context;
    public String fileName;
}
