// Stand-in for CameraX's androidx.camera.core.ImageAnalysis (+Builder, Analyzer). No camera feeds it:
// getAnalyzer()/getExecutor() (stand-in only) give a test the analyzer it holds, to hand frames to.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final Size targetResolution;
    private final int backpressureStrategy;
    private Analyzer analyzer;
    private Executor executor;

    ImageAnalysis(Builder builder) {
        targetResolution = builder.targetResolution;
        backpressureStrategy = builder.backpressureStrategy;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        synchronized (this) {
            this.executor = executor;
            this.analyzer = analyzer;
        }
    }

    public void clearAnalyzer() {
        synchronized (this) {
            executor = null;
            analyzer = null;
        }
    }

    public int getBackpressureStrategy() {
        return backpressureStrategy;
    }

    public Size getTargetResolution() {
        return targetResolution;
    }

    public synchronized Analyzer getAnalyzer() {
        return analyzer;
    }

    public synchronized Executor getExecutor() {
        return executor;
    }

    public static final class Builder {
        Size targetResolution;
        Integer targetAspectRatio;
        int backpressureStrategy = STRATEGY_KEEP_ONLY_LATEST;

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            backpressureStrategy = strategy;
            return this;
        }

        public ImageAnalysis build() {
            if (targetAspectRatio != null && targetResolution != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
            return new ImageAnalysis(this);
        }
    }
}
