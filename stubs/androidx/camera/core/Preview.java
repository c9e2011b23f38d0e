// Stand-in for CameraX's androidx.camera.core.Preview (+Builder, SurfaceProvider). No surface is
// ever requested: the stand-in camera shows nothing.
package androidx.camera.core;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
    }

    Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public static final class Builder {
        /**
         * The ratio is ignored here; CameraX sizes the preview from it.
         */
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
