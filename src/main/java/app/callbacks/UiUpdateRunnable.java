package app.callbacks;

import android.widget.TextView;

import app.dialogs.LoadingFragment;
import helpers.AppContext;
import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.MainActivity;

/**
 * One Runnable for several target types, with mode choosing the cast. Mode 0 expects MainActivity;
 * other modes do nothing. A target of the wrong type throws ClassCastException.
 */
public final class UiUpdateRunnable implements Runnable {

    public final int mode;
    public final Object target;
    public final int progress;

    public UiUpdateRunnable(Object target, int progress, int mode) {
        this.mode = mode;
        this.target = target;
        this.progress = progress;
    }

    /**
     * Posted from the frame loop with the percent already computed. progressLabel may be null, in
     * which case only the message is set.
     */
    private void runMainActivityUpdate() {
        MainActivity activity = (MainActivity) target;
        LoadingFragment loadingDialog = activity.loadingDialog;
        TextView progressLabel = loadingDialog.progressLabel;
        if (progressLabel != null) {
            progressLabel.setText(progress + "%");
        }
        activity.loadingDialog.messageLabel.setText(AppContext.getString(R.string.removingBg));
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                runMainActivityUpdate();
                break;
            default:
                break;
        }
    }
}
