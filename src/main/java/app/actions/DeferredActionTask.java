package app.actions;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import app.dialogs.MediaChooserListener;
import app.util.AppContext;
import maa.video_background_remover.ui.activities.VideoGallery;
import maa.video_background_remover.ui.activities.VideoGalleryActivity;
import maa.video_background_remover.utils.bitmaputils.BitmapHelper;
import maa.video_background_remover.utils.modules.GradientHolder;

/**
 * Int-mode callback on an owner. 8: the background chooser of VideoGalleryActivity; a picked
 * image, colour or gradient becomes the frame bitmap and the preview is rebuilt, and the
 * chooser's own-image entry opens the image picker (its result reaches GalleryCallbacks 0).
 * 9: the same for the other-version VideoGallery (its flipBitmap, startRender and picker).
 */
public class DeferredActionTask implements MediaChooserListener {
    public final Object owner;
    public final int mode;

    public DeferredActionTask(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    private void setBackground(Bitmap bitmap) {
        if (mode == 9) {
            VideoGallery gallery = (VideoGallery) owner;
            gallery.flipBitmap = bitmap;
            gallery.startRender();
            return;
        }
        VideoGalleryActivity activity = (VideoGalleryActivity) owner;
        activity.frameBitmap = bitmap;
        activity.processVideo();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        setBackground(bitmap);
    }

    @Override
    public void onColorPicked(String color) {
        setBackground(BitmapHelper.createBitmapFromColor(Color.parseColor(color)));
    }

    @Override
    public void onGradientPicked(GradientHolder gradient) {
        int[] colors = {Color.parseColor(gradient.getStartColor()), Color.parseColor(gradient.getEndColor())};
        setBackground(AppContext.drawableToBitmap(new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors)));
    }

    @Override
    public void onFinished() {
        if (mode == 9) {
            VideoGallery gallery = (VideoGallery) owner;
            gallery.mediaPicker.picker.init(gallery);
            gallery.mediaPicker.picker.startPick(1);
            return;
        }
        VideoGalleryActivity activity = (VideoGalleryActivity) owner;
        activity.mediaPicker.init(activity);
        activity.mediaPicker.startPick(1);
    }
}
