// Stand-in for CameraX's androidx.camera.view.PreviewView: an empty FrameLayout (no frames arrive).
// StreamState is compile-only, named by ListenerAdapter.apply.
package androidx.camera.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    public enum StreamState { STREAMING }

    /**
     * Handles no surface requests, unlike CameraX's provider, which gives each preview a display
     * surface.
     */
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };
    private final MeteringPointFactory meteringPointFactory = new MeteringPointFactory() {
    };

    public PreviewView(Context context) {
        super(context);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public MeteringPointFactory getMeteringPointFactory() {
        return meteringPointFactory;
    }
}
