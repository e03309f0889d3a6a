// Stand-in for ML Kit's SelfieSegmenterOptions: the detector mode a segmenter is made with.
package com.google.mlkit.vision.segmentation.selfie;

public class SelfieSegmenterOptions {
    // Frames of one stream (camera, video).
    public static final int STREAM_MODE = 1;
    // Unrelated still images.
    public static final int SINGLE_IMAGE_MODE = 2;

    private final int detectorMode;

    private SelfieSegmenterOptions(int detectorMode) {
        this.detectorMode = detectorMode;
    }

    @Override
    public String toString() {
        return "SelfieSegmenterOptions{detectorMode=" + detectorMode + "}";
    }

    public static class Builder {
        private int detectorMode = STREAM_MODE;

        public Builder setDetectorMode(int detectorMode) {
            this.detectorMode = detectorMode;
            return this;
        }

        public SelfieSegmenterOptions build() {
            return new SelfieSegmenterOptions(detectorMode);
        }
    }
}
