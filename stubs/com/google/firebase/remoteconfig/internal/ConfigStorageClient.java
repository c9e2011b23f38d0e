// Compile-only stand-in for Firebase Remote Config's ConfigStorageClient, named by MultiCallback.then.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;

public class ConfigStorageClient {
    public Context context;
    public String fileName;
}
