// Compile-only stand-in for CameraX's PreviewStreamStateObserver, named by ListenerAdapter.apply.
package preview;

import androidx.camera.view.PreviewView;

public class StreamStateObserver {
    public void updateState(PreviewView.StreamState state) {
    }
}
