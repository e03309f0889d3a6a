/*
 * Plain holder grouping an ML Kit Segmenter, its input and output bitmaps and a
 * DeferredActionTask, with no behaviour of its own.
 */
package app.ads;

import android.graphics.Bitmap;

import com.google.mlkit.vision.segmentation.Segmenter;

import app.tasks.DeferredActionTask;

public final class SegmentationState {
    public Segmenter segmenter;
    public Bitmap inputBitmap;
    public Bitmap outputBitmap;
    public DeferredActionTask result;
}
