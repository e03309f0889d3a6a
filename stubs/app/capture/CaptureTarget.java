// Stand-in for the GL pipeline's offscreen capture (a renderer is not rebuilt here): hung on a
// node, it copies the next frame into a bitmap of its render size and hands it to its callback.
package app.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import rendering.FrameListener;

public class CaptureTarget implements FrameListener {

    /** Receives the captured bitmap. */
    public interface CaptureCallback {
        void onCaptured(Bitmap bitmap);
    }

    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    public CaptureCallback captureCallback;
    /** Quarter turns applied to the captured frame. */
    public int rotation;
    public int width;
    public int height;
    public Object context;
    private volatile boolean ready;

    public void setRenderSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Arms the target for one capture. */
    public void prepare() {
        ready = true;
    }

    public void attachContext(Object context) {
        this.context = context;
    }

    @Override
    public boolean wantsFrames() {
        return ready;
    }

    @Override
    public void onFrame(Bitmap frame, long timestampNs) {
        if (!ready) {
            return;
        }
        ready = false;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        if (rotation % 4 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90f * rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            canvas.concat(matrix);
        }
        canvas.drawBitmap(frame, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        CaptureCallback callback = captureCallback;
        if (callback != null) {
            callback.onCaptured(bitmap);
        }
    }
}
