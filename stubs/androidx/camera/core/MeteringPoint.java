// Stand-in for CameraX's androidx.camera.core.MeteringPoint.
package androidx.camera.core;

public class MeteringPoint {
    MeteringPoint() {
    }
}
