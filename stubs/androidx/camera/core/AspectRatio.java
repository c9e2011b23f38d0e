// Stand-in for CameraX's androidx.camera.core.AspectRatio.
package androidx.camera.core;

public class AspectRatio {
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
