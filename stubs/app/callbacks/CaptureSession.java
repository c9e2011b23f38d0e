// Compile-only stand-in for CameraX's CaptureSession, named by ActionDispatcher.f.
package app.callbacks;

public class CaptureSession {
    public Object stateLock;
    public int state;
    public Object sessionConfig;

    public void issueRepeatingCaptureRequests(Object sessionConfig) {
    }
}
