package app.gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture listener of a touch-moved view (mode 1, MovableImageView): its touch listener takes
 * every event, so a tap and a long press are passed on to the view's own click handlers here.
 */
public final class ClickGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final View view;
    public final int mode;

    public ClickGestureListener(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return view.performClick();
    }

    @Override
    public void onLongPress(MotionEvent event) {
        view.performLongClick();
    }
}
