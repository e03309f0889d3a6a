/*
 * Turns each background choice from the media chooser (a loaded image, a two-color gradient or a
 * solid color) into a bitmap. It stores that bitmap as the camera activity's backgroundBitmap and
 * then calls detachProcessor on the activity. onFinished instead hands control to the activity's
 * image picker, which opens the gallery. Each picked color is a string passed to Color.parseColor,
 * which throws IllegalArgumentException for text it can't parse.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import app.dialogs.MediaChooserListener;
import app.util.AppContext;
import maa.video_background_remover.ui.activities.CameraActivity;
import maa.video_background_remover.utils.bitmaputils.BitmapHelper;
import maa.video_background_remover.utils.modules.GradientHolder;

public final class BackgroundSelectionListener implements MediaChooserListener {

    public final CameraActivity activity;

    public BackgroundSelectionListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // The new background is stored before detachProcessor is called, and the gradient and
        // color handlers below keep the same order.
        activity.backgroundBitmap = bitmap;
        activity.detachProcessor();
    }

    @Override
    public final void onFinished() {
        CameraActivity activity = this.activity;
        activity.imagePicker.openGallery(activity);
    }

    @Override
    public final void onGradientPicked(GradientHolder gradientHolder) {
        int[] colors = new int[]{Color.parseColor(gradientHolder.getStartColor()), Color.parseColor(gradientHolder.getEndColor())};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        // A zero radius keeps square corners, so the rendered bitmap has no transparent corners.
        gradientDrawable.setCornerRadius(0.0f);
        // The gradient drawable is rendered to a bitmap and passed through
        // BitmapHelper.flipVertical before it is stored.
        Bitmap bitmap = BitmapHelper.flipVertical(AppContext.drawableToBitmap(gradientDrawable));
        activity.backgroundBitmap = bitmap;
        activity.detachProcessor();
    }

    @Override
    public final void onColorPicked(String selectedColor) {
        Bitmap bitmap = BitmapHelper.createBitmapFromColor(Color.parseColor(selectedColor));
        activity.backgroundBitmap = bitmap;
        activity.detachProcessor();
    }
}
