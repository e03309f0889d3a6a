package dialogs;

import android.content.Context;

import base.HostActivity;

/** The background chooser (InterstitialAdHelper) under the name the gallery uses. */
public class AdDialog extends InterstitialAdHelper {

    public AdDialog(Context context, HostActivity activity) {
        super(context, activity);
    }
}
