/*
 * Moves a view by one-finger drags and passes every touch event to a transform gesture detector,
 * whose handler scales and rotates the view. onTouch remembers the down position and the active
 * pointer id. On each move it takes that pointer's offset from the down position and applies it,
 * but only while the detector reports no gesture in progress. When the active finger lifts,
 * tracking moves to another finger, so the drag continues.
 */
package app.ads;

import android.view.MotionEvent;
import android.view.View;

import gestures.TransformGestureDetector;

public final class DragTouchListener implements View.OnTouchListener {
   /**
    * Id of the pointer whose moves drive the drag, or -1 when no finger is being tracked.
    */
   public int activePointerId;
   public final TransformGestureDetector gestureDetector;
   public float lastX;
   public float lastY;

   public DragTouchListener() {
      this.activePointerId = -1;
      this.gestureDetector = new TransformGestureDetector(new TransformHandler(this));
   }

   /**
    * The delta is in the view's own coordinates. mapVectors through the view's matrix turns it
    * into a translation that follows the view's scale and rotation.
    */
   public static void translateView(View view, float dx, float dy) {
      float[] vector = new float[]{dx, dy};
      view.getMatrix().mapVectors(vector);
      view.setTranslationX(view.getTranslationX() + vector[0]);
      view.setTranslationY(view.getTranslationY() + vector[1]);
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      TransformGestureDetector detector = this.gestureDetector;
      // The detector sees every event first, so its inProgress flag is up to date before a move is
      // handled.
      detector.onTouchEvent(view, event);
      int newPointerIndex = 0;
      int value = event.getActionMasked();
      switch (value) {
         case MotionEvent.ACTION_DOWN:
         case MotionEvent.ACTION_POINTER_DOWN:
            this.lastX = event.getX();
            this.lastY = event.getY();
            this.activePointerId = event.getPointerId(0);
            return true;
         case MotionEvent.ACTION_UP:
            this.activePointerId = -1;
            return true;
         case MotionEvent.ACTION_MOVE:
            // findPointerIndex returns -1 when the id is -1 or that pointer is gone, and the move
            // is then ignored.
            value = event.findPointerIndex(this.activePointerId);
            if (value != -1) {
               float x = event.getX(value);
               float y = event.getY(value);
               if (!detector.inProgress) {
                  // lastX and lastY are not updated on moves. Event coordinates are relative to
                  // the view, and as the view follows the finger, the finger's offset from the
                  // down point returns toward zero.
                  x -= this.lastX;
                  float dy = y - this.lastY;
                  translateView(view, x, dy);
               }
            }

            return true;
         case MotionEvent.ACTION_CANCEL:
            this.activePointerId = -1;
            return true;
         case MotionEvent.ACTION_POINTER_UP:
            // Index of the pointer that went up
            value = event.getActionIndex();
            if (event.getPointerId(value) == this.activePointerId) {
               // If index 0 lifted, index 1 takes over; otherwise index 0 does. For example, with
               // two fingers down and index 0 lifting, lastX and lastY come from index 1 and its
               // id becomes the active one.
               if (value == 0) {
                  newPointerIndex = 1;
               }

               this.lastX = event.getX(newPointerIndex);
               this.lastY = event.getY(newPointerIndex);
               this.activePointerId = event.getPointerId(newPointerIndex);
               return true;
            }

            return true;
         default:
            return true;
      }
   }
}
