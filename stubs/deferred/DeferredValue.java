// Compile-only stand-in for Firebase's Deferred, named by MultiCallback.onAvailable (Crashlytics NDK).
package deferred;

public class DeferredValue {

    public interface Handler {
        void onAvailable(Provider provider);
    }
}
