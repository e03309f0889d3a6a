package maa.video_background_remover.utils.bitmaputils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** BitmapHelper (e.g. flipVertical) plus mirroring, resizing, and cutting out with a mask. */
public class BitmapUtils extends BitmapHelper {

    /** Mirrored left to right (the front camera's view). */
    public static Bitmap flip(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getResizedBitmap2(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Scaled to cover width x height, then the centre cut out at that size. */
    public static Bitmap scaleCenterCrop(Bitmap bitmap, int width, int height) {
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int scaledWidth = Math.max(width, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
    }

    public static Bitmap emptyBitmap() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    /**
     * The segmenter's mask (one float per pixel: how sure it is the pixel is the subject) as
     * colours whose alpha is how much the pixel is background: opaque black on the backdrop,
     * clear on the subject.
     */
    public static int[] maskColorsFromByteBuffer(ByteBuffer buffer, int width, int height) {
        FloatBuffer confidences = buffer.duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
        confidences.rewind();
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length && confidences.hasRemaining(); i++) {
            float foreground = Math.max(0.0f, Math.min(1.0f, confidences.get()));
            colors[i] = Color.argb(Math.round((1.0f - foreground) * 255.0f), 0, 0, 0);
        }
        return colors;
    }

    /** The image with each pixel made as transparent as the same-sized mask pixel is opaque. */
    public static Bitmap makeImageTransparent(Bitmap image, Bitmap mask) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        int[] maskPixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        Bitmap sizedMask = mask.getWidth() == width && mask.getHeight() == height ? mask : Bitmap.createScaledBitmap(mask, width, height, true);
        sizedMask.getPixels(maskPixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int alpha = Color.alpha(pixels[i]) * (255 - Color.alpha(maskPixels[i])) / 255;
            pixels[i] = (pixels[i] & 0x00FFFFFF) | (alpha << 24);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
