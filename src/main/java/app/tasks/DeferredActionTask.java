package app.tasks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;

import app.dialogs.MediaChooserListener;

import maa.video_background_remover.ui.activities.PhotoFilterActivity;
import maa.video_background_remover.utils.modules.GradientHolder;

/**
 * A screen's answer to a choice made later, chosen by mode. 7: the background chooser of
 * PhotoFilterActivity (owner): a color, gradient or picture becomes the background; "image"
 * (onFinished) picks an own picture from the gallery, which comes back through onActivityResult.
 */
public final class DeferredActionTask implements MediaChooserListener {
    public final Object owner;
    public final int mode;

    public DeferredActionTask(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ((PhotoFilterActivity) owner).backgroundView.setImageBitmap(bitmap);
    }

    @Override
    public void onColorPicked(String color) {
        ((PhotoFilterActivity) owner).backgroundView.setImageDrawable(new ColorDrawable(Color.parseColor(color)));
    }

    @Override
    public void onGradientPicked(GradientHolder gradient) {
        int[] colors = {Color.parseColor(gradient.getStartColor()), Color.parseColor(gradient.getEndColor())};
        // Same direction as the chooser's swatches: start color bottom-left, end color top-right.
        ((PhotoFilterActivity) owner).backgroundView.setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors));
    }

    @Override
    public void onFinished() {
        PhotoFilterActivity activity = (PhotoFilterActivity) owner;
        activity.mediaPicker.init(activity);
        // Type 1 is an image pick.
        activity.mediaPicker.startPick(1);
    }
}
