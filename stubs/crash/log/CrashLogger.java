// Compile-only stand-in for Crashlytics' internal Logger, named by MultiCallback.then mode 7.
package crash.log;

public class CrashLogger {
    public static CrashLogger INSTANCE;

    public void debug(String message) {
    }

    public void warn(String message, Throwable e) {
    }
}
