// Stand-in for CameraX's androidx.camera.core.Preview (+Builder, SurfaceProvider). No surface is
// ever requested: the stand-in camera shows nothing.
package androidx.camera.core;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
    }

    private final int targetAspectRatio;
    private SurfaceProvider surfaceProvider;

    Preview(Builder builder) {
        targetAspectRatio = builder.targetAspectRatio;
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public int getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public static final class Builder {
        int targetAspectRatio = AspectRatio.RATIO_4_3;

        public Builder setTargetAspectRatio(int aspectRatio) {
            targetAspectRatio = aspectRatio;
            return this;
        }

        public Preview build() {
            return new Preview(this);
        }
    }
}
