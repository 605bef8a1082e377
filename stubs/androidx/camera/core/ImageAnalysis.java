// Stand-in for CameraX (androidx.camera, not served): the use case that hands each camera frame
// to its analyzer on the analyzer's executor.
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        analyzer = null;
    }

    /** A frame from the camera this use case is bound to. */
    void deliver(final ImageProxy frame) {
        final Analyzer target = analyzer;
        if (target == null) {
            frame.close();
            return;
        }
        executor.execute(() -> target.analyze(frame));
    }

    public static final class Builder {
        /**
         * Ignored here, unlike CameraX, which applies the backpressure strategy to how frames
         * queue.
         */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
