// Compile-only stand-in for CameraX's ContextUtil, named by ListenerAdapter mode 2.
package androidx.camera.core.impl.utils;

import android.content.Context;

public class ContextUtil {
    public static Context getApplicationContext(Context context) {
        return context.getApplicationContext();
    }
}
