// Compile-only stand-in for Firebase Remote Config's FirebaseRemoteConfig, named by ActionDispatcher.then kind 7.
package r6;

import java.util.concurrent.Executor;

import remoteconfig.storage.ConfigCache;

public class b_2 {
    public Executor b;
    public ConfigCache c;
    public ConfigCache d;
}
