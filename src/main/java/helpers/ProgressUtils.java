package helpers;

import android.graphics.PorterDuff;
import android.widget.ProgressBar;

/** Tints a progress bar's spinner the way the main screens do (the colour multiplied over it). */
public class ProgressUtils {

    public static void setColor(ProgressBar progressBar, int color) {
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
