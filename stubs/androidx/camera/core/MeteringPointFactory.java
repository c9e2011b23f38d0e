// Stand-in for CameraX's androidx.camera.core.MeteringPointFactory: subclasses map a point to
// normalised (0..1) coordinates.
package androidx.camera.core;

import android.graphics.PointF;

public abstract class MeteringPointFactory {
    public static float getDefaultPointSize() {
        return 0.15f;
    }

    protected abstract PointF convertPoint(float x, float y);

    public final MeteringPoint createPoint(float x, float y) {
        return createPoint(x, y, getDefaultPointSize());
    }

    public final MeteringPoint createPoint(float x, float y, float size) {
        PointF point = convertPoint(x, y);
        return new MeteringPoint(point.x, point.y, size);
    }
}
