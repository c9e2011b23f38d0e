// Compile-only stand-in for Firebase's inject.Provider, named by MultiCallback.onAvailable.
package deferred;

public interface Provider {
    Object get();
}
