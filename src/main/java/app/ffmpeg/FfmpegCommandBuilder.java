package app.ffmpeg;

import android.content.res.ColorStateList;
import android.widget.ImageView;

/**
 * Tool-button look of the editor pages.
 */
public final class FfmpegCommandBuilder {

    /** Sets the button's icon tint; null takes the grey tint off, so the chosen tool shows in its own colours. */
    public static void highlight(ImageView view, ColorStateList tint) {
        view.setImageTintList(tint);
    }
}
