// Stand-in for ML Kit's InputImage (vision-common is not on the class path): an image given to a
// detector, here a bitmap. The callers pass rotation 0, so the stand-in keeps no rotation.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap);
    }

    // The bitmap the detector reads.
    public Bitmap getBitmapInternal() {
        return bitmap;
    }
}
