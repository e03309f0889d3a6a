package dialogs;

import android.content.Context;
import android.graphics.Bitmap;

import app.dialogs.MediaChooserListener;
import base.HostActivity;
import maa.video_background_remover.utils.modules.GradientHolder;

/**
 * The background chooser (app.dialogs.MediaChooserDialog, wrapped as InterstitialAdHelper) under
 * the name some screens use; its Listener names the chooser's four picks as those screens do.
 */
public class MediaChooserDialog extends InterstitialAdHelper {

    public MediaChooserDialog(Context context, HostActivity activity) {
        super(context, activity);
    }

    /** A MediaChooserListener: a bundled picture, the own-picture entry, a gradient, a colour. */
    public interface Listener extends MediaChooserListener {

        void onImageSelected(Bitmap bitmap);

        void onGalleryClicked();

        void onGradientSelected(GradientHolder gradientHolder);

        void onColorSelected(String color);

        @Override
        default void onBitmapLoaded(Bitmap bitmap) {
            onImageSelected(bitmap);
        }

        @Override
        default void onFinished() {
            onGalleryClicked();
        }

        @Override
        default void onGradientPicked(GradientHolder gradient) {
            onGradientSelected(gradient);
        }

        @Override
        default void onColorPicked(String color) {
            onColorSelected(color);
        }
    }
}
