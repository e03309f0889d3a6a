package ffmpeg;

import android.content.ContentResolver;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import java.util.ArrayList;

import app.util.AppContext;

import maa.video_background_remover.R;

/**
 * View and background helpers of the editing screens: the app's background pictures, image
 * tints and view snapshots.
 */
public class FfmpegCommandBuilder {

    /** The backgrounds shipped with the app, as android.resource URIs that Glide loads. */
    public static ArrayList<String> getBackgrounds() {
        int[] ids = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6};
        String prefix = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AppContext.getPackageName() + "/";
        ArrayList<String> backgrounds = new ArrayList<>();
        for (int id : ids) {
            backgrounds.add(prefix + id);
        }
        return backgrounds;
    }

    public static void setImageTintList(ImageView view, ColorStateList tint) {
        ImageViewCompat.setImageTintList(view, tint);
    }

    /** What the view shows now, at its laid-out size. */
    public static Bitmap toBitmap(View view) {
        return AppContext.viewToBitmap(view);
    }
}
