/*
 * Static bitmap helpers for making, resizing, rotating, flipping, recoloring and layering bitmaps.
 * Most methods draw into a new bitmap and return it. getScaledDownBitmap can return its input
 * unchanged, getSpace returns a spacing, and the setRecycler overloads free bitmaps.
 * replaceTransparentPixels recycles its input, so callers must not use that bitmap afterwards.
 */
package maa.video_background_remover.utils.bitmaputils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;

import core.AppContext;

public class BitmapHelper {
    public static Bitmap getGreenFrameBitmap(int width, int height) {
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // -16711936 is 0xFF00FF00, the value of Color.GREEN.
        new Canvas(createBitmap).drawColor(-16711936);
        return createBitmap;
    }

    public static Bitmap createBitmapFromColor(int color) {
        // Sizes the bitmap to the full physical display, system bars included, via getRealSize.
        // Without a window manager a dimension stays -1, and Bitmap.createBitmap rejects it with
        // an IllegalArgumentException.
        WindowManager windowManager = (WindowManager) AppContext.get().getSystemService("window");
        int screenHeight = -1;
        int screenWidth;
        if (windowManager == null) {
            screenWidth = -1;
        } else {
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            screenWidth = point.x;
        }
        WindowManager windowManager2 = (WindowManager) AppContext.get().getSystemService("window");
        if (windowManager2 != null) {
            Point point2 = new Point();
            windowManager2.getDefaultDisplay().getRealSize(point2);
            screenHeight = point2.y;
        }
        Bitmap createBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        new Canvas(createBitmap).drawColor(color);
        return createBitmap;
    }

    public static Bitmap convert(Bitmap bitmap) {
        // ARGB_4444 stores 4 bits per channel, half the memory of ARGB_8888, at the cost of
        // visible banding in gradients.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setColor(-16777216);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return createBitmap;
    }

    public static Bitmap drawable2Bitmap(GradientDrawable gradientDrawable, int width, int height) {
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Sets the bounds to the whole canvas, so the drawable fills the requested size.
        gradientDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        gradientDrawable.draw(canvas);
        return createBitmap;
    }

    private static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Uses separate x and y factors, so the aspect ratio is kept only if the caller's sizes
        // keep it; 2000x1000 to 1000x500 scales both by 0.5.
        matrix.postScale(((float) newWidth) / ((float) width), ((float) newHeight) / ((float) height));
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Keeps the longer side at most maxSize and keeps the aspect ratio. Example: 3000x2000 with
     * maxSize 1500 becomes 1500x1000 through getResizedBitmap. A bitmap whose longer side is
     * already within maxSize is returned as is.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth;
        int newHeight;
        if (width > height && width > maxSize) {
            // Computes in float before the int cast, so 2000 * 1500 / 3000 gives 1000.
            newHeight = (int) (((float) height) * maxSize / width);
            newWidth = maxSize;
        } else {
            newWidth = width;
            newHeight = height;
        }
        if (width <= height || width > maxSize) {
            if (width < height && height > maxSize) {
                newWidth = (int) (((float) width) * maxSize / height);
                newHeight = maxSize;
            }
            if (width >= height || height > maxSize) {
                if (width == height && width > maxSize) {
                    newHeight = maxSize;
                    newWidth = newHeight;
                }
                if (width != height || width > maxSize) {
                    return getResizedBitmap(bitmap, newWidth, newHeight);
                }
            }
        }
        return bitmap;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        // Rotates by degrees plus 90, so 0 gives a quarter turn and 270 a full turn; filter true
        // smooths the result.
        matrix.postRotate((float) (degrees + 90));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.setScale(1.0f, -1.0f);
        // Mirrors about y = 0, then shifts down by the height so the flipped pixels land back in
        // 0..height.
        matrix.postTranslate(0.0f, (float) bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int getSpace(Bitmap bitmap) {
        // Returns 25 for bitmaps wider than 1000 px and 15 otherwise; a width of exactly 1000 gets
        // 15.
        return bitmap.getWidth() > 1000 ? 25 : 15;
    }

    public static Bitmap changeBitmapColor(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha and replaces its color, leaving a flat silhouette
        // in the given color.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(createBitmap).drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return createBitmap;
    }

    public static Bitmap putOverlay(Bitmap bitmap, Bitmap bitmap2, int offset) {
        // The output takes the base bitmap's size and config, or ARGB_8888 when the config is
        // null. The second bitmap is drawn offset px from the top-left on both axes and clipped at
        // the edges.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(bitmap, matrix, null);
        canvas.drawBitmap(bitmap2, (float) offset, (float) offset, null);
        return createBitmap;
    }

    public static Bitmap replaceTransparentPixels(Bitmap bitmap) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig());
        // Fills with opaque green first, so transparent input pixels come out green and partly
        // transparent ones blend with it.
        createBitmap.eraseColor(-16711936);
        new Canvas(createBitmap).drawBitmap(bitmap, 0.0f, 0.0f, null);
        // The input is recycled, so only the returned bitmap stays usable.
        bitmap.recycle();
        return createBitmap;
    }

    public static Bitmap makeTransparent(Bitmap bitmap, Bitmap bitmap2) {
        // The output takes the second bitmap's size. SRC_ATOP draws the second bitmap only where
        // the first left pixels, keeping the first one's alpha.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint(1);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(bitmap2, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        new Canvas().drawBitmap(createBitmap, 0.0f, 0.0f, new Paint());
        return createBitmap;
    }

    public static void setRecycler(Bitmap bitmap) {
        // A null or already recycled bitmap is only logged, so a second call on the same bitmap
        // just logs.
        if (bitmap == null || bitmap.isRecycled()) {
            Log.d("VAPORGRAM", "BITMAP NOT EXIST");
        } else {
            bitmap.recycle();
        }
    }

    public static void setRecycler(ArrayList<Bitmap> arrayList) {
        Iterator<Bitmap> it = arrayList.iterator();
        while (it.hasNext()) {
            Bitmap next = it.next();
            // Skips null and already recycled entries; the list keeps its entries, now recycled.
            if (next != null && !next.isRecycled()) {
                next.recycle();
            }
        }
    }

    public static Bitmap overlayCenter(Bitmap bitmap, Bitmap bitmap2) {
        // Any null, zero-sized or recycled input yields BitmapUtils.emptyBitmap() and nothing is
        // drawn.
        if (bitmap == null || bitmap2 == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || bitmap2.getWidth() <= 0 || bitmap2.getHeight() <= 0) {
            return BitmapUtils.emptyBitmap();
        }
        if (bitmap.isRecycled() || bitmap2.isRecycled()) {
            return BitmapUtils.emptyBitmap();
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int width2 = bitmap2.getWidth();
        int height2 = bitmap2.getHeight();
        // Centers the top bitmap; a 1000x800 base and a 400x200 top give left 300 and top 300. A
        // larger top bitmap gets negative offsets and is clipped.
        float left = (float) ((((double) width) * 0.5d) - (((double) width2) * 0.5d));
        float top = (float) ((((double) height) * 0.5d) - (((double) height2) * 0.5d));
        Bitmap createBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        canvas.drawBitmap(bitmap2, left, top, null);
        return createBitmap;
    }
}
