package gestures;

import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.f_2;

import maa.video_background_remover.ui.views.movableimageview.Vector2D;

/**
 * Two-finger transform detector of the zoom tool and the movable image: tells the listener when a
 * pinch begins (onScaleBegin) and at each move of it (onScale). Focus and span are in the view's own coordinates.
 */
public class TransformGestureDetector {
    public final f_2 listener;
    public boolean inProgress;
    public float focusX, focusY;
    /** From the first pointer to the second, at the last move. */
    public final Vector2D currentSpanVector = new Vector2D();
    private float startSpan, currentSpan;

    public TransformGestureDetector(f_2 listener) {
        this.listener = listener;
    }

    /**
     * How much the distance between the two fingers grew since the pinch began: the coordinates
     * are the view's own, which scale with it, so this is the step still to go.
     */
    public float getScaleFactor() {
        return startSpan > 0 ? currentSpan / startSpan : 1f;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    measure(event);
                    startSpan = currentSpan;
                    inProgress = true;
                    listener.onScaleBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    measure(event);
                    listener.onScale(view, this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                break;
        }
        return true;
    }

    private void measure(MotionEvent event) {
        float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
        focusX = (x0 + x1) / 2f;
        focusY = (y0 + y1) / 2f;
        currentSpanVector.set(x1 - x0, y1 - y0);
        currentSpan = (float) Math.hypot(x1 - x0, y1 - y0);
    }
}
