// Stand-in for CameraX's androidx.camera.core.FocusMeteringResult.
package androidx.camera.core;

public final class FocusMeteringResult {
    FocusMeteringResult() {
    }
}
