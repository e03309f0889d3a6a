/*
 * Graphics added under a shared lock are drawn in onDraw, and each reads the overlay's one
 * transformation matrix. That matrix is rebuilt lazily in onDraw, and only after
 * setImageSourceInfo or a layout change has marked it stale. The latest processed frame is a
 * volatile field that is set and read without the lock.
 */
package maa.video_background_remover.utils.camerasegmentationutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view over the camera preview that draws graphics given in camera-image coordinates: the image
 * is scaled to fill the view (cropping the overflow) and mirrored for the front camera. It also
 * keeps the newest processed frame for the recorder.
 */
public class GraphicOverlay extends View {
    /**
     * Guards the graphic list, image size, flip flag and update flag, which the UI thread reads in
     * onDraw while other threads change them.
     */
    private final Object lock = new Object();
    private final List<Graphic> graphics = new ArrayList<>();
    private final Matrix transformationMatrix = new Matrix();
    private int imageWidth;
    private int imageHeight;
    private boolean isImageFlipped;
    private boolean needUpdateTransformation = true;
    /**
     * Volatile rather than under lock, so another thread sees the newest frame without waiting for
     * a draw.
     */
    private volatile Bitmap currentProcessedFrame;

    /** Something drawn on the overlay, in image coordinates. */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /** Maps image coordinates to the overlay's. */
        public Matrix getTransformationMatrix() {
            // Returns the overlay's own matrix, not a copy; it is rebuilt only in onDraw under the
            // lock, so draw sees a settled value.
            return overlay.transformationMatrix;
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            synchronized (lock) {
                // The view size feeds the scale and offsets, so a resize forces a rebuild on the
                // next draw.
                needUpdateTransformation = true;
            }
        });
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
    }

    /** Size of the (upright) camera images and whether they are shown mirrored. */
    public void setImageSourceInfo(int imageWidth, int imageHeight, boolean isFlipped) {
        synchronized (lock) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.isImageFlipped = isFlipped;
            needUpdateTransformation = true;
        }
        postInvalidate();
    }

    public Bitmap getCurrentProcessedFrame() {
        return currentProcessedFrame;
    }

    public void setCurrentProcessedFrame(Bitmap frame) {
        currentProcessedFrame = frame;
    }

    private void updateTransformationIfNeeded() {
        // While either size is zero, the flag stays set and the rebuild is retried on every later
        // draw.
        if (!needUpdateTransformation || imageWidth <= 0 || imageHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The larger ratio fills the view and crops the rest: a 480x640 image in a 1080x1920 view
        // gives scale 3.0, a 1440x1920 image, offsetX -180 and offsetY 0.
        float scale = Math.max((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
        float offsetX = (getWidth() - imageWidth * scale) / 2f;
        float offsetY = (getHeight() - imageHeight * scale) / 2f;
        transformationMatrix.reset();
        transformationMatrix.setScale(scale, scale);
        transformationMatrix.postTranslate(offsetX, offsetY);
        if (isImageFlipped) {
            // Applied after the translation, so the mirror is about the view's centre.
            transformationMatrix.postScale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        }
        needUpdateTransformation = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            updateTransformationIfNeeded();
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
