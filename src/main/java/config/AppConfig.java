package config;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * Config under the names the other-version gallery uses, and the video's size, which
 * filters.BitmapFilter hands on to the chroma key.
 */
public class AppConfig extends Config {

    public static float videoWidth;
    public static float videoHeight;

    public static Typeface getTitleTypeface(Context context) {
        return typeface(context);
    }

    public static ArrayList<String> getBackgrounds() {
        return filters();
    }
}
