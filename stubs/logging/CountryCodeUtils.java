// Compile-only stand-in for DataTransport's Logging, named by MultiCallback mode 3 (not the app's country.CountryCodeUtils).
package logging;

public class CountryCodeUtils {
    public static void debug(String tag, String message, Object arg) {
    }

    public static void error(String tag, String message, Throwable e) {
    }

    public static void verbose(String message) {
    }
}
