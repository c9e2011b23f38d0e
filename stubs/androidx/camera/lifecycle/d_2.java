// Compile-only stand-in for the internals of CameraX's ProcessCameraProvider, named by ListenerAdapter mode 2.
package androidx.camera.lifecycle;

import android.content.Context;

import camera.runtime.CameraRuntime;

public class d_2 {
    public static d_2 g;
    public CameraRuntime e_3;
    public Context f;
}
