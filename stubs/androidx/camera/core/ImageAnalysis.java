// Stand-in for CameraX's androidx.camera.core.ImageAnalysis (+Builder, Analyzer). No camera feeds it:
// getAnalyzer() (stand-in only) gives a test the analyzer it holds, to hand frames to.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Analyzer analyzer;

    ImageAnalysis() {
    }

    /**
     * The executor is dropped: CameraX calls analyze() on it, while here the test's own thread
     * calls it.
     */
    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        synchronized (this) {
            this.analyzer = analyzer;
        }
    }

    public synchronized Analyzer getAnalyzer() {
        return analyzer;
    }

    public static final class Builder {
        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
