// Stand-in for CameraX's androidx.camera.core.MeteringPointFactory.
package androidx.camera.core;

public abstract class MeteringPointFactory {
    /**
     * x and y are ignored; CameraX maps them to a sensor position.
     */
    public final MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint();
    }
}
