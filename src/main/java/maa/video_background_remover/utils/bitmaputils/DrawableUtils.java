package maa.video_background_remover.utils.bitmaputils;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/** Drawable helpers. */
public class DrawableUtils {

    /** The drawable (a mutated copy) painted in one colour, keeping its shape. */
    public Drawable setDrawableColor(Drawable drawable, int color) {
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return tinted;
    }
}
