// Compile-only stand-in for Firebase Remote Config's ConfigFetchHandler, named by ActionDispatcher.then.
package com.google.firebase.remoteconfig.internal;

public class a_2 {
    public static int[] k;

    public static class a_3 {
    }
}
