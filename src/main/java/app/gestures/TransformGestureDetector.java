package app.gestures;

/**
 * The two-finger transform detector (gestures.TransformGestureDetector) under the name the
 * movable image uses, reporting to its TransformListener.
 */
public class TransformGestureDetector extends gestures.TransformGestureDetector {

    public TransformGestureDetector(TransformListener listener) {
        super(listener);
    }
}
