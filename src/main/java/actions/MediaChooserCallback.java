package actions;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Size;

import app.dialogs.MediaChooserListener;
import maa.video_background_remover.ui.activities.AIBackgroundChangerActivity;
import maa.video_background_remover.utils.bitmaputils.BitmapHelper;
import maa.video_background_remover.utils.camerasegmentationutils.BitmapUtils;
import maa.video_background_remover.utils.modules.GradientHolder;

/**
 * Int-mode chooser callback on an owner. 4: the background chooser of AIBackgroundChangerActivity;
 * a picked image, colour or gradient, at the camera frame size, becomes the camera source's
 * background, and the chooser's own-image entry opens the image picker with request code 104
 * (its result reaches onMediaPicked).
 */
public class MediaChooserCallback implements MediaChooserListener {
    public final Object owner;
    public final int mode;

    public MediaChooserCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    private void setBackground(Bitmap bitmap) {
        AIBackgroundChangerActivity activity = (AIBackgroundChangerActivity) owner;
        activity.backgroundBitmap = bitmap;
        activity.cameraSource.setBackgroundBitmap(bitmap);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        Size size = ((AIBackgroundChangerActivity) owner).currentSize;
        setBackground(BitmapUtils.scaleCenterCrop(bitmap, size.getWidth(), size.getHeight()));
    }

    @Override
    public void onColorPicked(String color) {
        Size size = ((AIBackgroundChangerActivity) owner).currentSize;
        Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor(color));
        setBackground(bitmap);
    }

    @Override
    public void onGradientPicked(GradientHolder gradient) {
        Size size = ((AIBackgroundChangerActivity) owner).currentSize;
        int[] colors = {Color.parseColor(gradient.getStartColor()), Color.parseColor(gradient.getEndColor())};
        // Same direction as the chooser's swatches: start colour bottom-left, end colour top-right.
        setBackground(BitmapHelper.drawable2Bitmap(new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors), size.getWidth(), size.getHeight()));
    }

    @Override
    public void onFinished() {
        AIBackgroundChangerActivity activity = (AIBackgroundChangerActivity) owner;
        activity.mediaPicker.init(activity);
        activity.mediaPicker.requestCode = 104;
        // Type 1 is an image pick.
        activity.mediaPicker.startPick(1);
    }
}
