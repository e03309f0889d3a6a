package app.gestures;

import android.view.View;

import gestures.TransformGestureDetector;

import maa.video_background_remover.ui.views.movableimageview.Vector2D;

import transform.TransformInfo;

/**
 * Turns a two-finger gesture into one transform step of its MultiTouchListener. The detector's
 * values are view-local and the view moves with the fingers, so each step is measured against
 * the focus and span recorded when the gesture began.
 */
public class TransformListener extends com.bumptech.glide.f_2 {
    public final MultiTouchListener owner;
    public final Vector2D startSpanVector = new Vector2D();
    public float pivotX;
    public float pivotY;

    public TransformListener(MultiTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onScaleBegin(TransformGestureDetector detector) {
        this.pivotX = detector.focusX;
        this.pivotY = detector.focusY;
        this.startSpanVector.set(detector.currentSpanVector);
    }

    @Override
    public void onScale(View view, TransformGestureDetector detector) {
        MultiTouchListener owner = this.owner;
        TransformInfo info = owner.transformInfo;
        info.deltaScale = owner.isScaleEnabled && owner.scaleEnabled ? detector.getScaleFactor() : 1.0F;
        Vector2D current = new Vector2D();
        current.set(detector.currentSpanVector);
        Vector2D start = new Vector2D();
        start.set(this.startSpanVector);
        info.deltaAngle = owner.isRotateEnabled && owner.rotateEnabled ? Vector2D.angleBetween(start, current) : 0.0F;
        info.deltaX = owner.isTranslateEnabled && owner.translateEnabled ? detector.focusX - this.pivotX : 0.0F;
        info.deltaY = owner.isTranslateEnabled && owner.translateEnabled ? detector.focusY - this.pivotY : 0.0F;
        info.pivotX = this.pivotX;
        info.pivotY = this.pivotY;
        owner.move(view, info);
    }
}
