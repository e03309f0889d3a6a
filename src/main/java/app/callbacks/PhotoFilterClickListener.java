/*
 * A click listener for PhotoFilterActivity. Mode 0 opens the activity's dialog with a
 * DeferredActionTask in mode 7; any other mode shows an ad through adLoader with an
 * ActivityAdListener in mode 4.
 */
package app.callbacks;

import android.view.View;

import app.support.ActivityAdListener;
import app.tasks.DeferredActionTask;

import maa.video_background_remover.ui.activities.PhotoFilterActivity;

public final class PhotoFilterClickListener implements View.OnClickListener {
    public final int mode;
    public final PhotoFilterActivity activity;

    public PhotoFilterClickListener(PhotoFilterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // The dialog is shown only when it exists and is not already showing, so repeated
                // taps never show it twice.
                if (activity.dialog != null && !activity.dialog.isShowing()) {
                    activity.dialog.show(new DeferredActionTask(activity, 7), false);
                }
                break;
            default:
                activity.adLoader.show(new ActivityAdListener(activity, 4));
                break;
        }
    }
}
