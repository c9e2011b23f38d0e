// Compile-only stand-in for a library-internal callback interface that MultiCallback lists; nothing calls it.
package support;

public class SupportHelper {

    public interface Callback {
    }
}
