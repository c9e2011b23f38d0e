// Compile-only stand-in for Crashlytics' CrashlyticsNativeComponent, named by MultiCallback.handle.
package crash.ndk;

public interface NativeComponent {
}
