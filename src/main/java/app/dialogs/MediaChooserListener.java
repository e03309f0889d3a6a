/*
 * Receives a MediaChooserDialog's results: onBitmapLoaded from ThumbnailTarget and onFinished from
 * the image label's DispatchClickListener.
 */
package app.dialogs;

import android.graphics.Bitmap;

import maa.video_background_remover.utils.modules.GradientHolder;

public interface MediaChooserListener {
    void onBitmapLoaded(Bitmap bitmap);

    void onColorPicked(String color);

    void onFinished();

    void onGradientPicked(GradientHolder gradient);
}
