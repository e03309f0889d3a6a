package app.gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ads.DragTouchListener;

import transform.TouchTransformer;
import transform.TransformInfo;

/**
 * Touch listener that moves a view with one finger and moves, scales (between minimumScale and
 * maximumScale) and rotates it with two, where both its own isTranslate/isScale/isRotateEnabled
 * flag and the view's switch (TouchTransformer) allow; taps go to gestureDetector.
 */
public class MultiTouchListener extends TouchTransformer implements View.OnTouchListener {
    public boolean isTranslateEnabled = true;
    public boolean isScaleEnabled = true;
    public boolean isRotateEnabled = true;
    public int activePointerId = -1;
    public float lastX;
    public float lastY;
    public float minimumScale = 0.5F;
    public float maximumScale = 10.0F;
    public TransformGestureDetector transformGestureDetector;
    public GestureDetector gestureDetector;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (transformGestureDetector != null) {
            transformGestureDetector.onTouchEvent(view, event);
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = event.getX();
                this.lastY = event.getY();
                this.activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(this.activePointerId);
                // The coordinates are the view's own, which move with it: the offset from where
                // the finger went down is the step still to go.
                if (index != -1 && isTranslateEnabled && translateEnabled && (transformGestureDetector == null || !transformGestureDetector.inProgress)) {
                    DragTouchListener.translateView(view, event.getX(index) - this.lastX, event.getY(index) - this.lastY);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (event.getPointerId(index) == this.activePointerId) {
                    int next = index == 0 ? 1 : 0;
                    this.lastX = event.getX(next);
                    this.lastY = event.getY(next);
                    this.activePointerId = event.getPointerId(next);
                }
                break;
            }
        }
        return true;
    }

    /** Applies one two-finger step: pivot, move, clamped scale, rotation kept within ±180. */
    public void move(View view, TransformInfo info) {
        if (view.getPivotX() != info.pivotX || view.getPivotY() != info.pivotY) {
            // Moving the pivot alone would shift the view on screen; the shift is taken back.
            float[] before = {0.0F, 0.0F};
            view.getMatrix().mapPoints(before);
            view.setPivotX(info.pivotX);
            view.setPivotY(info.pivotY);
            float[] after = {0.0F, 0.0F};
            view.getMatrix().mapPoints(after);
            view.setTranslationX(view.getTranslationX() - (after[0] - before[0]));
            view.setTranslationY(view.getTranslationY() - (after[1] - before[1]));
        }
        DragTouchListener.translateView(view, info.deltaX, info.deltaY);
        float scale = Math.max(minimumScale, Math.min(maximumScale, view.getScaleX() * info.deltaScale));
        view.setScaleX(scale);
        view.setScaleY(scale);
        float rotation = view.getRotation() + info.deltaAngle;
        if (rotation > 180.0F) {
            rotation -= 360.0F;
        } else if (rotation < -180.0F) {
            rotation += 360.0F;
        }
        view.setRotation(rotation);
    }
}
