package recorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

/**
 * Records composed frames: the video source is the recorder's input surface, on which, at the
 * set frame rate, backgroundFrame and then foregroundFrame (both set from another thread) are
 * drawn at the video size.
 */
public class ViewRecorder extends BaseRecorder {
    private static final String TAG = "ViewRecorder";

    public volatile Bitmap foregroundFrame;
    public volatile Bitmap backgroundFrame;

    private int frameRate = 30;
    private int videoWidth;
    private int videoHeight;
    private Surface surface;
    private HandlerThread drawThread;
    private Handler drawHandler;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect frameRect = new Rect();

    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            if (!isStarted.get()) {
                return;
            }
            try {
                // An encoder's input surface takes hardware-drawn frames; lockCanvas may fail on it.
                Canvas canvas = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? surface.lockHardwareCanvas() : surface.lockCanvas(null);
                try {
                    frameRect.set(0, 0, videoWidth, videoHeight);
                    canvas.drawColor(Color.BLACK);
                    drawBitmap(canvas, backgroundFrame);
                    drawBitmap(canvas, foregroundFrame);
                } finally {
                    surface.unlockCanvasAndPost(canvas);
                }
            } catch (RuntimeException e) {
                // The input surface is gone (released or invalid): no later frame can be drawn.
                Log.e(TAG, "Could not draw a frame", e);
                return;
            }
            drawHandler.postDelayed(this, 1000L / frameRate);
        }
    };

    @Override
    public void setVideoFrameRate(int rate) throws IllegalStateException {
        super.setVideoFrameRate(rate);
        frameRate = Math.max(1, rate);
    }

    @Override
    public void setVideoSize(int width, int height) throws IllegalStateException {
        super.setVideoSize(width, height);
        videoWidth = width;
        videoHeight = height;
    }

    /** Starts recording and the drawing of frames onto the input surface. */
    @Override
    public void start() throws IllegalStateException {
        surface = getSurface();
        super.start();
        drawThread = new HandlerThread(TAG);
        drawThread.start();
        drawHandler = new Handler(drawThread.getLooper());
        drawHandler.post(drawFrame);
    }

    @Override
    public void stop() throws IllegalStateException {
        isStarted.set(false);
        stopDrawing();
        super.stop();
    }

    @Override
    public void reset() {
        isStarted.set(false);
        stopDrawing();
        super.reset();
    }

    @Override
    public void release() {
        isStarted.set(false);
        stopDrawing();
        super.release();
    }

    private void drawBitmap(Canvas canvas, Bitmap frame) {
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, null, frameRect, paint);
        }
    }

    /** Ends the drawing thread once the frame it is drawing, if any, is done. */
    private void stopDrawing() {
        HandlerThread thread = drawThread;
        drawThread = null;
        if (thread != null) {
            thread.quitSafely();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
