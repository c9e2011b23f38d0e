// Compile-only stand-in for CameraX's ContextUtil, named by ListenerAdapter mode 2.
package contextutil;

import android.content.Context;

public class ContextHelper {
    public static Context resolve(Context context) {
        return context.getApplicationContext();
    }
}
