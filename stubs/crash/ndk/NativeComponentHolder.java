// Compile-only stand-in for Crashlytics' CrashlyticsNativeComponentDeferredProxy, named by MultiCallback.handle.
package crash.ndk;

import java.util.concurrent.atomic.AtomicReference;

public class NativeComponentHolder {
    public AtomicReference<NativeComponent> component;
}
