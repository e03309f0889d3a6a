package androidx.transition;

/**
 * Two callbacks of the app under one name: (CameraActivity, result) the photo capture listener
 * that saves the captured bitmap; (PhotoFilterTarget, ImageView, Bitmap) the runnable that lays
 * the foreground out to the shown bitmap.
 */
public final class i_2 {
}
