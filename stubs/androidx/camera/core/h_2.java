// Compile-only stand-in for a CameraX core callback interface that ListenerAdapter lists; it declares nothing.
package androidx.camera.core;

public class h_2 {
    public static class g_2 {
        public interface b_2 {
        }
    }
}
