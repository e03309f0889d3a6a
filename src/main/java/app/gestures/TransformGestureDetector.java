package app.gestures;

import android.view.MotionEvent;
import android.view.View;

import maa.video_background_remover.ui.views.movableimageview.Vector2D;

/**
 * Follows the first two pointers: their midpoint (focus), the vector between them (span) and the
 * span's length against the one at the gesture's start (scale factor); reports the start and each
 * move to its TransformListener.
 */
public class TransformGestureDetector {
    public final TransformListener listener;
    public boolean inProgress;
    public float focusX;
    public float focusY;
    public final Vector2D currentSpanVector = new Vector2D();
    public float currentSpan;
    public float startSpan;

    public TransformGestureDetector(TransformListener listener) {
        this.listener = listener;
    }

    public float getScaleFactor() {
        return startSpan > 0 ? currentSpan / startSpan : 1.0F;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || (action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() <= 2)) {
            this.inProgress = false;
        } else if (event.getPointerCount() >= 2) {
            measure(event);
            if (!this.inProgress || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
                this.startSpan = this.currentSpan;
                this.inProgress = listener.onScaleBegin(view, this);
            } else {
                listener.onScale(view, this);
            }
        }
        return true;
    }

    private void measure(MotionEvent event) {
        // With a pointer going up, the two that stay are measured.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int first = skip == 0 ? 1 : 0;
        int second = (skip == 0 || skip == 1) ? 2 : 1;
        float x0 = event.getX(first);
        float y0 = event.getY(first);
        float x1 = event.getX(second);
        float y1 = event.getY(second);
        this.focusX = (x0 + x1) / 2.0F;
        this.focusY = (y0 + y1) / 2.0F;
        this.currentSpanVector.set(x1 - x0, y1 - y0);
        this.currentSpan = (float) Math.hypot(x1 - x0, y1 - y0);
    }
}
