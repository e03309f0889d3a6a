package tools;

import android.widget.ImageView;

import com.bumptech.glide.e_2;

/** e_2.E (an image view's tint) under the name some screens use. */
public class TintUtils {

    public static void setTint(ImageView view, int color) {
        e_2.E(view, color);
    }
}
