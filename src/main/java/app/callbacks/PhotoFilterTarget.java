/*
 * A Glide target that acts on loaded bitmaps for PhotoFilterActivity according to its construction
 * mode, and passes 1500 and 1500 to ImageTarget. Mode 0 installs the bitmap as the movable
 * foreground with scale and drag gestures, draws the bg_test drawable as the background, then
 * starts a second load of the activity's path into a new mode 1 target. Mode 1 shows its bitmap in
 * the temporary image view and posts PhotoCallbacks. Every other mode sets the background view.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.gestures.MultiTouchListener;
import app.gestures.TransformGestureDetector;
import app.gestures.TransformListener;
import app.runnables.DispatchRunnable;
import app.target.ImageTarget;
import app.transition.Transition;
import app.util.AppContext;

import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.PhotoFilterActivity;
import maa.video_background_remover.ui.views.movableimageview.MovableImageView;

public final class PhotoFilterTarget extends ImageTarget {
    public final int mode;
    public final PhotoFilterActivity activity;

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        int currentMode = this.mode;
        PhotoFilterActivity act = activity;

        switch (currentMode) {
            case 0:
                // The casts in each branch assume the request was built with asBitmap, which every
                // load into this target in the shown code is.
                final Bitmap resBitmap = (Bitmap) resource;

                act.foregroundView.setImage(resBitmap);

                Context context = act.getApplicationContext();

                MovableImageView foregroundView = act.foregroundView;
                foregroundView.setImageBitmap(resBitmap);
                foregroundView.transition = new ListenerAdapter(26);

                app.gestures.ClickGestureListener gestureListener =
                        new app.gestures.ClickGestureListener(foregroundView, 1);
                MultiTouchListener gestureDetector = new MultiTouchListener();
                // This listener handles scaling and dragging with rotation switched off; an
                // activePointerId of -1 marks that no pointer is being tracked yet.
                gestureDetector.isRotateEnabled = false;
                gestureDetector.isScaleEnabled = true;
                gestureDetector.isTranslateEnabled = true;
                gestureDetector.activePointerId = -1;
                // TransformListener is built around the listener, and the detector it feeds is
                // stored back on that listener, which links the two in both directions.
                TransformListener transformListener = new TransformListener(gestureDetector);
                TransformGestureDetector transformGestureDetector = new TransformGestureDetector(transformListener);
                gestureDetector.transformGestureDetector = transformGestureDetector;
                gestureDetector.maximumScale = 10.0F;
                gestureDetector.minimumScale = 0.5F;
                gestureDetector.gestureDetector = new GestureDetector(context, gestureListener);
                // The same object is kept as the view's transformer and set as its touch listener,
                // so both paths use one gesture state.
                foregroundView.transformer = gestureDetector;
                // Set a touch listener on the view object to use our GestureDetector.
                foregroundView.setOnTouchListener(gestureDetector);

                foregroundView.setRotateEnabled(true);

                act.loadingIndicator.setVisibility(View.GONE);

                Bitmap backgroundResultBitmap;
                // The background is rendered from a drawable resource at its intrinsic size; if
                // the drawable is not found, the background view is given null.
                Drawable drawable = ContextCompat.getDrawable(AppContext.get(), R.drawable.bg_test);
                if (drawable == null) {
                    backgroundResultBitmap = null;
                } else {
                    Canvas canvas = new Canvas();
                    backgroundResultBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(backgroundResultBitmap);
                    // Bounds must be set before draw, because a drawable paints into its bounds
                    // and would otherwise draw into an empty rectangle.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                }
                act.backgroundView.setImageBitmap(backgroundResultBitmap);

                final com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(
                                act.getApplicationContext())
                        .asBitmap()
                        .load(act.path);
                // The second load starts only once the foreground is in place, and unlike the
                // loads in PhotoFilterCallbacks it applies no RequestOptions.
                request.into(new PhotoFilterTarget(act, 1));

                break;
            case 1:
                final Bitmap bitmap = (Bitmap) resource;

                ImageView foreground = act.findViewById(R.id.tempImageView);
                foreground.setImageBitmap(bitmap);
                PhotoCallbacks r = new PhotoCallbacks(this, foreground, bitmap);
                // Posting defers PhotoCallbacks to the view's message queue, so it runs after this
                // callback returns and after the view has taken the new bitmap.
                foreground.post(new DispatchRunnable(r, foreground, 19));

                break;
            case 2:
                Bitmap videoThumbBitmap = (Bitmap) resource;
                act.backgroundView.setImageBitmap(videoThumbBitmap);
                break;
            default:
                Bitmap resultBitmap = (Bitmap) resource;
                act.backgroundView.setImageBitmap(resultBitmap);
                break;
        }
    }

    public PhotoFilterTarget(PhotoFilterActivity activity, int mode) {
        super(1500, 1500);
        this.mode = mode;
        this.activity = activity;
    }

    private void onTempImageCleared(Drawable drawable) {}

    private void onThumbnailCleared(Drawable drawable) {}

    private void onResultCleared(Drawable drawable) {}

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
        // Only mode 0 reacts to a cleared load, hiding the loading indicator so it does not stay
        // visible when the load ends without a resource.
        switch (mode) {
            case 0:
                activity.loadingIndicator.setVisibility(View.GONE);
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
    }
}
