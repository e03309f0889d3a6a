// Stand-in for ML Kit's selfie Segmenter. No model: a pixel is foreground when its colour is far
// from the image's border colour (the mean of the outermost pixels), so a subject on a plain
// backdrop is cut out. Confidence rises linearly between two colour distances.
package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Segmenter implements Closeable {
    // Colour distances (Euclidean over R, G, B) at which confidence is 0 and 1.
    static final float BACKDROP_DISTANCE = 40f;
    static final float SUBJECT_DISTANCE = 90f;

    private boolean closed;

    // The detector mode changes nothing here: each image is segmented on its own.
    Segmenter(SelfieSegmenterOptions options) {
    }

    public Task<SegmentationMask> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("Segmenter is closed"));
        }
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap == null || bitmap.isRecycled()) {
            return Tasks.forException(new IllegalArgumentException("No image to segment"));
        }
        return Tasks.forResult(segment(bitmap));
    }

    @Override
    public void close() {
        closed = true;
    }

    private static SegmentationMask segment(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Mean colour of the border pixels.
        long r = 0, g = 0, b = 0, count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (y == 0 || y == height - 1 || x == 0 || x == width - 1) {
                    int c = pixels[y * width + x];
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    count++;
                }
            }
        }
        float br = (float) r / count, bg = (float) g / count, bb = (float) b / count;

        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        for (int c : pixels) {
            float dr = ((c >> 16) & 0xFF) - br;
            float dg = ((c >> 8) & 0xFF) - bg;
            float db = (c & 0xFF) - bb;
            float distance = (float) Math.sqrt(dr * dr + dg * dg + db * db);
            float confidence = (distance - BACKDROP_DISTANCE) / (SUBJECT_DISTANCE - BACKDROP_DISTANCE);
            buffer.putFloat(Math.max(0f, Math.min(1f, confidence)));
        }
        buffer.rewind();
        return new SegmentationMask(buffer, width, height);
    }
}
