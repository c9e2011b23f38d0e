// Stand-in for CameraX's androidx.camera.core.FocusMeteringAction (+Builder).
package androidx.camera.core;

public final class FocusMeteringAction {
    FocusMeteringAction() {
    }

    public static class Builder {
        /**
         * The point is dropped; CameraX keeps it for metering.
         */
        public Builder(MeteringPoint point) {
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction();
        }
    }
}
