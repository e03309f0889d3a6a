package tools;

import android.widget.ImageView;

import app.util.Utils;

/** setImageTint (an image view's tint) under the name some screens use. */
public class TintUtils {

    public static void setTint(ImageView view, int color) {
        Utils.setImageTint(view, color);
    }
}
