/*
 * Receives a bitmap requested at 1500 by 1500 for the video gallery screen and shows it in the
 * temporary image view. It then captures that view back into frameBitmap and starts video
 * processing; kind is stored but not read here.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.target.ImageTarget;
import app.transition.ImageTransition;
import app.util.AppContext;
import maa.video_background_remover.ui.activities.VideoGalleryActivity;

public final class VideoBitmapTarget extends ImageTarget {

    public final int kind;
    public final VideoGalleryActivity activity;

    public VideoBitmapTarget(VideoGalleryActivity activity, int kind) {
        super(1500, 1500);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Object resource, ImageTransition transition) {
        // The resource is cast to Bitmap, so the load must be requested as a bitmap.
        Bitmap loadedBitmap = (Bitmap) resource;

        activity.tempImageView.setImageBitmap(loadedBitmap);
        // frameBitmap is taken from the view after the bitmap is set, and it is set before
        // processVideo is called.
        activity.frameBitmap = AppContext.getBitmapFromView(activity.tempImageView);
        activity.processVideo();
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        // showPlaceholder has an empty body, so a cleared load leaves the image view showing its
        // last bitmap.
        showPlaceholder(placeholder);
    }

    private void showPlaceholder(Drawable placeholder) {
    }

    private void showError(Drawable errorDrawable) {
    }
}
