// Compile-only stand-in for the internals of CameraX's ImageCapture, named by TaskRunnable mode 3.
package androidx.camera.core;

public class s_2 {
    public void C() {
    }
}
