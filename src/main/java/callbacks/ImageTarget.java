package callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.callbacks.PhotoCallbacks;

import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.ApplyFilter;

import targets.SizeTarget;

import transitions.TransitionEffect;

/**
 * ApplyFilter's original photo, as PhotoFilterTarget mode 1 takes it on the main screen: it is
 * shown in tempImageView, and once laid out the composition is fitted to it and the "preparing"
 * dialog is done.
 */
public final class ImageTarget extends SizeTarget implements Runnable {
    public final ApplyFilter activity;
    public ImageView shownView;
    public Bitmap shownBitmap;

    public ImageTarget(ApplyFilter activity, int width, int height) {
        super(width, height);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Object resource, TransitionEffect transition) {
        shownBitmap = (Bitmap) resource;
        shownView = activity.findViewById(R.id.tempImageView);
        shownView.setImageBitmap(shownBitmap);
        // Posted, so the view has measured the bitmap set just above.
        shownView.post(this);
    }

    @Override
    public void run() {
        PhotoCallbacks.fit(activity.container, shownView, shownBitmap);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
