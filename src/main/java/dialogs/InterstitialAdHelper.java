package dialogs;

import android.content.Context;

import app.dialogs.MediaChooserDialog;
import app.dialogs.MediaChooserListener;
import base.HostActivity;

/**
 * app.dialogs.MediaChooserDialog (the background chooser) under the name some screens use:
 * isLoaded / release are its isShowing / dismiss, which it has under those names too.
 */
public class InterstitialAdHelper {

    public final MediaChooserDialog chooser;

    public InterstitialAdHelper(Context context, HostActivity activity) {
        this.chooser = new MediaChooserDialog(context, activity);
    }

    public void show(MediaChooserListener listener, boolean showBG) {
        chooser.show(listener, showBG);
    }

    public boolean isLoaded() {
        return chooser.isShowing();
    }

    public void release() {
        chooser.dismiss();
    }

    public boolean isShowing() {
        return chooser.isShowing();
    }

    public void dismiss() {
        chooser.dismiss();
    }
}
