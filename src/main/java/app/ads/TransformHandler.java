package app.ads;

import android.view.View;

import gestures.TransformGestureDetector;
import maa.video_background_remover.ui.views.movableimageview.Vector2D;

/**
 * Applies one pan, scale and rotate step from the detector to a view, measured against the focus
 * and span that onScaleBegin recorded.
 */
public final class TransformHandler extends com.bumptech.glide.f_2 {
   public final Vector2D offsetVector = new Vector2D();
   public float pivotX;
   public float pivotY;

   public TransformHandler(DragTouchListener listener) {
   }

   @Override
   public final void onScale(View view, TransformGestureDetector detector) {
      float scaleFactor = detector.getScaleFactor();
      // Rotation step is the angle between the span vector stored by onScaleBegin and the current
      // span.
      float angle = Vector2D.angleBetween(this.offsetVector, detector.currentSpanVector);
      float deltaX = detector.focusX;
      deltaX -= this.pivotX;
      float deltaY = detector.focusY;
      deltaY -= this.pivotY;
      // Changing only the pivot would move the view on screen. Mapping the origin before and
      // after, then subtracting the shift, keeps it in place.
      if (view.getPivotX() != this.pivotX || view.getPivotY() != this.pivotY) {
         // Move the pivot without letting the view jump on screen
         float[] before = new float[]{0.0F, 0.0F};
         view.getMatrix().mapPoints(before);
         view.setPivotX(this.pivotX);
         view.setPivotY(this.pivotY);
         float[] after = new float[]{0.0F, 0.0F};
         view.getMatrix().mapPoints(after);
         float afterX = after[0];
         float beforeX = before[0];
         float afterY = after[1];
         float beforeY = before[1];
         view.setTranslationX(view.getTranslationX() - (afterX - beforeX));
         view.setTranslationY(view.getTranslationY() - (afterY - beforeY));
      }

      DragTouchListener.translateView(view, deltaX, deltaY);
      // Scale is clamped to [0.5, 10], so 8 × 1.5 = 12 becomes 10. Only scaleX is read, so both
      // axes stay equal.
      float value = Math.max(0.5F, Math.min(10.0F, view.getScaleX() * scaleFactor));
      view.setScaleX(value);
      view.setScaleY(value);
      value = view.getRotation() + angle;
      // Wraps rotation into [-180, 180], so 170 + 20 = 190 becomes -170. A single wrap is enough
      // while each step is under 360 degrees.
      if (value > 180.0F) {
         value -= 360.0F;
      } else if (value < -180.0F) {
         value += 360.0F;
      }

      view.setRotation(value);
   }

   @Override
   public final void onScaleBegin(TransformGestureDetector detector) {
      // The focus becomes the pivot, and the span is copied as the reference for later angles.
      this.pivotX = detector.focusX;
      this.pivotY = detector.focusY;
      this.offsetVector.set(detector.currentSpanVector);
   }
}
