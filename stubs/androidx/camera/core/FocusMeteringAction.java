// Stand-in for CameraX's androidx.camera.core.FocusMeteringAction (+Builder).
package androidx.camera.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;
    public static final int FLAG_AE = 2;
    public static final int FLAG_AWB = 4;

    private final List<MeteringPoint> pointsAf;
    private final List<MeteringPoint> pointsAe;
    private final List<MeteringPoint> pointsAwb;

    FocusMeteringAction(Builder builder) {
        pointsAf = Collections.unmodifiableList(builder.pointsAf);
        pointsAe = Collections.unmodifiableList(builder.pointsAe);
        pointsAwb = Collections.unmodifiableList(builder.pointsAwb);
    }

    public List<MeteringPoint> getMeteringPointsAf() {
        return pointsAf;
    }

    public List<MeteringPoint> getMeteringPointsAe() {
        return pointsAe;
    }

    public List<MeteringPoint> getMeteringPointsAwb() {
        return pointsAwb;
    }

    public static class Builder {
        final List<MeteringPoint> pointsAf = new ArrayList<>();
        final List<MeteringPoint> pointsAe = new ArrayList<>();
        final List<MeteringPoint> pointsAwb = new ArrayList<>();

        public Builder(MeteringPoint point) {
            this(point, FLAG_AF | FLAG_AE | FLAG_AWB);
        }

        public Builder(MeteringPoint point, int meteringMode) {
            addPoint(point, meteringMode);
        }

        public Builder addPoint(MeteringPoint point, int meteringMode) {
            if ((meteringMode & FLAG_AF) != 0) {
                pointsAf.add(point);
            }
            if ((meteringMode & FLAG_AE) != 0) {
                pointsAe.add(point);
            }
            if ((meteringMode & FLAG_AWB) != 0) {
                pointsAwb.add(point);
            }
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}
