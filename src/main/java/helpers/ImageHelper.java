package helpers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** app.util.AppContext's bitmap members under the names some screens call. */
public class ImageHelper extends app.util.AppContext {

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    /** saveBitmap picks the format from the path's extension, so a .png path is written as PNG. */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return saveBitmap(bitmap, path);
    }
}
