// Compile-only stand-in for Crashlytics' CrashlyticsNativeComponent, named by MultiCallback.onAvailable.
package crash.ndk;

public interface NativeComponent {
}
