package dialogs;

import android.content.Context;

import base.HostActivity;

/**
 * The background chooser (InterstitialAdHelper) under the name the gallery uses, with isShowing /
 * dismiss for its isLoaded / release.
 */
public class AdDialog extends InterstitialAdHelper {

    public AdDialog(Context context, HostActivity activity) {
        super(context, activity);
    }

    public boolean isShowing() {
        return isLoaded();
    }

    public void dismiss() {
        release();
    }
}
