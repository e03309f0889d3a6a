package maa.video_background_remover.ui.views.movableimageview;

import android.content.Context;
import android.view.GestureDetector;

import app.gestures.MultiTouchListener;
import app.gestures.TransformGestureDetector;
import app.gestures.TransformListener;

/**
 * The movable image's touch listener as ApplyFilter builds it: MultiTouchListener set
 * up as on the main screen (one finger moves, two scale between 0.5 and 10, no rotation of its
 * own), taps to the view's GestureListener. It is also the view's transformer, whose switches the
 * view's setters flip. The screen passes null for the last argument, which is not used.
 */
public class MovableTouchListener extends MultiTouchListener {

    public MovableTouchListener(Context context, MovableImageView.GestureListener listener, Object unused) {
        isRotateEnabled = false;
        transformGestureDetector = new TransformGestureDetector(new TransformListener(this));
        gestureDetector = new GestureDetector(context, listener);
        listener.view.transformer = this;
    }
}
