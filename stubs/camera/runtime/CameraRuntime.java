// Compile-only stand-in for CameraX's CameraX object (also written y.s_2), named by ListenerAdapter mode 2.
package camera.runtime;

public class CameraRuntime {
}
