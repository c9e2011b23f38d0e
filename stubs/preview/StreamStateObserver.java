// Compile-only stand-in for CameraX's PreviewStreamStateObserver, named by ListenerAdapter.apply.
package preview;

public class StreamStateObserver {
    public void updateState(PreviewHost.State state) {
    }
}
