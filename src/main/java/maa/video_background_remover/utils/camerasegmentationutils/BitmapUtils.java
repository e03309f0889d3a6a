package maa.video_background_remover.utils.camerasegmentationutils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * bitmaputils.BitmapUtils under the camera package's name, plus the camera frame conversion
 * (NV21 preview bytes to an upright Bitmap).
 */
public class BitmapUtils extends maa.video_background_remover.utils.bitmaputils.BitmapUtils {

    /** An NV21 frame of width x height as ARGB, turned clockwise by rotationDegrees. */
    public static Bitmap getBitmap(byte[] nv21, int width, int height, int rotationDegrees) {
        int frameSize = width * height;
        int[] argb = new int[frameSize];
        for (int row = 0; row < height; row++) {
            // The interleaved V/U plane follows the Y plane, one pair per 2x2 block.
            int uvIndex = frameSize + (row >> 1) * width;
            int u = 0;
            int v = 0;
            for (int col = 0; col < width; col++) {
                int y = Math.max(0, (nv21[row * width + col] & 0xFF) - 16);
                if ((col & 1) == 0) {
                    v = (nv21[uvIndex++] & 0xFF) - 128;
                    u = (nv21[uvIndex++] & 0xFF) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                argb[row * width + col] = 0xFF000000 | ((r << 6) & 0xFF0000) | ((g >> 2) & 0xFF00) | ((b >> 10) & 0xFF);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        if (rotationDegrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        bitmap.recycle();
        return rotated;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(262143, value));
    }
}
