package callbacks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;

import java.io.File;

import app.ads.FilePickedListener;
import app.ads.ResultCallback;
import app.dialogs.MediaChooserListener;
import app.util.AppContext;
import app.video.VideoProcessingListener;
import app.video.VideoProcessingResult;
import helpers.FileHelper;
import maa.video_background_remover.ui.activities.ApplyFilter;
import maa.video_background_remover.utils.modules.GradientHolder;
import targets.SizeTarget;
import transitions.TransitionEffect;

/**
 * ApplyFilter's background and save steps, as PhotoFilterCallbacks and the chooser's
 * DeferredActionTask 7 on the main screen: a listed picture, a picked file or the chooser's colour,
 * gradient or picture becomes the background, and the chooser's own-picture entry opens the image
 * picker; as the save task's body it writes the composition to
 * Pictures/video_removal/video_removal_img_<ms>.png.
 */
public final class FilterCallback implements FilePickedListener, VideoProcessingListener, ResultCallback, MediaChooserListener {
    public final ApplyFilter activity;

    public FilterCallback(ApplyFilter activity) {
        this.activity = activity;
    }

    @Override
    public void onProcess(VideoProcessingResult result) {
        try {
            // The container is drawn on the UI thread.
            activity.runOnUiThread(() -> save(result));
        } catch (Exception e) {
            result.onError(e);
        }
    }

    private void save(VideoProcessingResult result) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/video_removal");
        FileHelper.createDir(dir);
        String path = new File(dir, "video_removal_img_" + System.currentTimeMillis() + ".png").getAbsolutePath();
        AppContext.saveBitmap(AppContext.viewToBitmap(activity.container), path);
        result.onSuccess(path);
    }

    @Override
    public void onFilePicked(File file, Uri uri, String path, int type) {
        // A null or empty path falls back to the picked file.
        load(path == null || path.isEmpty() ? file.getAbsolutePath() : path);
    }

    @Override
    public void onResult(String url) {
        load(url);
    }

    /** The picture becomes the background, within the same 1500x1500 bound as the photo. */
    private void load(String path) {
        Glide.with(activity.getApplicationContext()).asBitmap().load(path).into(new SizeTarget(1500, 1500) {
            @Override
            public void onResourceReady(Object resource, TransitionEffect transition) {
                onBitmapLoaded((Bitmap) resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        activity.backgroundView.setImageBitmap(bitmap);
    }

    @Override
    public void onColorPicked(String color) {
        activity.backgroundView.setImageDrawable(new ColorDrawable(Color.parseColor(color)));
    }

    @Override
    public void onGradientPicked(GradientHolder gradient) {
        int[] colors = {Color.parseColor(gradient.getStartColor()), Color.parseColor(gradient.getEndColor())};
        // Same direction as the chooser's swatches: start colour bottom-left, end colour top-right.
        activity.backgroundView.setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors));
    }

    @Override
    public void onFinished() {
        activity.mediaPicker.picker.init(activity);
        // Type 1 is an image pick; its result comes back through ApplyFilter.onActivityResult.
        activity.mediaPicker.picker.startPick(1);
    }
}
