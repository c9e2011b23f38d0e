// Compile-only stand-in for CameraX's CaptureSession, named by ActionDispatcher.f.
package app.callbacks;

public class i1_2 {
    public Object a;
    public int l;
    public Object g;

    public void k(Object config) {
    }
}
