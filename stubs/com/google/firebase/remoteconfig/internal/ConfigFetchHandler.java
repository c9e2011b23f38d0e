// Compile-only stand-in for Firebase Remote Config's ConfigFetchHandler, named by ActionDispatcher.then.
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    public static class FetchResponse {
    }
}
