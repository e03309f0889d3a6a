/*
 * Turns each kind of background choice into a bitmap: a loaded picture is used as is, a colour is
 * filled by BitmapHelper, and a gradient is drawn to a bitmap and flipped. Each bitmap is stored
 * on the camera screen before removeFilter runs.
 */
package callbacks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import app.dialogs.MediaChooserListener;
import maa.video_background_remover.ui.activities.VideoCamera;
import maa.video_background_remover.utils.bitmaputils.BitmapHelper;
import maa.video_background_remover.utils.modules.GradientHolder;
import utils.Images;

/**
 * VideoCamera's background chooser listener, as app.callbacks.BackgroundSelectionListener is
 * CameraActivity's: each choice becomes backgroundBitmap, then the filter takes it (removeFilter);
 * "own picture" opens the gallery.
 */
public final class BackgroundSelectionListener implements MediaChooserListener {

    public final VideoCamera activity;

    public BackgroundSelectionListener(VideoCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // backgroundBitmap is assigned first so the new background is in place when removeFilter
        // is called.
        activity.backgroundBitmap = bitmap;
        activity.removeFilter();
    }

    @Override
    public void onFinished() {
        activity.mediaPicker.openGallery(activity);
    }

    @Override
    public void onGradientPicked(GradientHolder gradient) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad
        // swatch ends this call before the background changes.
        int[] colors = {Color.parseColor(gradient.getStartColor()), Color.parseColor(gradient.getEndColor())};
        // Bottom-left to top-right; after the vertical flip, top-left to bottom-right.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        // Square corners let the gradient fill the bitmap to its edges.
        drawable.setCornerRadius(0.0f);
        activity.backgroundBitmap = BitmapHelper.flipVertical(Images.toBitmap(drawable));
        activity.removeFilter();
    }

    @Override
    public void onColorPicked(String color) {
        activity.backgroundBitmap = BitmapHelper.createBitmapFromColor(Color.parseColor(color));
        activity.removeFilter();
    }
}
