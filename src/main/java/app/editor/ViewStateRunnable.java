/*
 * Wraps one change to a view's state in a Runnable so it can be posted and run later. Modes 0 to 3
 * all treat the view as an ImageView and set enabled, with alpha 1.0 when enabled and 0.3 when
 * not. Any other mode hands the view and the flag to ViewUtils.a.
 */
package app.editor;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.internal.ViewUtils;

public final class ViewStateRunnable implements Runnable {
    public final int mode;
    public final View view;
    public final boolean enabled;

    public ViewStateRunnable(View view, int n, boolean bl) {
        this.mode = n;
        this.view = view;
        this.enabled = bl;
    }

    @Override
    public final void run() {
        // Cases 1 to 3 do the same as case 0; the cast throws ClassCastException if the view is
        // not an ImageView.
        switch (this.mode) {
            default: {
                ViewUtils.a(this.view, this.enabled);
                return;
            }
            case 3: {
                ImageView imageView = (ImageView) this.view;
                boolean b = this.enabled;
                imageView.setEnabled(b);
                imageView.setAlpha(b ? 1.0f : 0.3f);
                return;
            }
            case 2: {
                ImageView imageView = (ImageView) this.view;
                boolean b = this.enabled;
                imageView.setEnabled(b);
                imageView.setAlpha(b ? 1.0f : 0.3f);
                return;
            }
            case 1: {
                ImageView imageView = (ImageView) this.view;
                boolean b = this.enabled;
                imageView.setEnabled(b);
                imageView.setAlpha(b ? 1.0f : 0.3f);
                return;
            }
            case 0: 
        }
        // Case 0 falls out of the switch and runs this code.
        ImageView imageView = (ImageView) this.view;
        boolean b = this.enabled;
        imageView.setEnabled(b);
        imageView.setAlpha(b ? 1.0f : 0.3f);
    }
}
