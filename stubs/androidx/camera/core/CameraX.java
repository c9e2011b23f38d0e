// Compile-only stand-in for CameraX's CameraX object, named by ListenerAdapter mode 2.
package androidx.camera.core;

public class CameraX {
}
