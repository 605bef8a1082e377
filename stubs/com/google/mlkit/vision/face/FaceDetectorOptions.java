// Stand-in for ML Kit face detection (com.google.mlkit, not served): the detector's settings.
package com.google.mlkit.vision.face;

public final class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    public static final int CLASSIFICATION_MODE_NONE = 1;
    public static final int CLASSIFICATION_MODE_ALL = 2;
    public static final int LANDMARK_MODE_NONE = 1;
    public static final int LANDMARK_MODE_ALL = 2;
    public static final int CONTOUR_MODE_NONE = 1;
    public static final int CONTOUR_MODE_ALL = 2;

    private FaceDetectorOptions() {
    }

    /**
     * Settings are dropped here; ML Kit applies them to detection.
     */
    public static final class Builder {
        public Builder setPerformanceMode(int mode) { return this; }
        public Builder setClassificationMode(int mode) { return this; }
        public Builder setLandmarkMode(int mode) { return this; }
        public Builder setContourMode(int mode) { return this; }
        public Builder setMinFaceSize(float size) { return this; }
        public Builder enableTracking() { return this; }
        public FaceDetectorOptions build() { return new FaceDetectorOptions(); }
    }
}
