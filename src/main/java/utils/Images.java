package utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** app.util.AppContext under this package name, with the name the camera screen calls. */
public class Images extends app.util.AppContext {

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }
}
