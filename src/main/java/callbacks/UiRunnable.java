package callbacks;

import android.view.View;

import app.util.ToastHelper;
import helpers.FileHelper;
import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.VideoCamera;

/**
 * VideoCamera's UI-thread steps, as app.callbacks.ButtonClickRunnable and ActionRunnable 2 are
 * CameraActivity's: kinds 0 and 1 tap the capture button (which stops a recording), kind 2 follows
 * a saved photo to the share screen after the interstitial step.
 */
public final class UiRunnable implements Runnable {

    public final VideoCamera activity;
    public final int kind;

    public UiRunnable(VideoCamera activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 2) {
            activity.handFreeButton.performClick();
            return;
        }
        if (activity.loader != null && activity.loader.isShowing()) {
            activity.loader.dismiss();
        }
        FileHelper.notifyScan(activity.photoPath);
        ToastHelper.showShort(R.string.image_saved);
        activity.modeSwitcher.setVisibility(View.GONE);
        // Closed or unavailable, the ad step ends at the share screen with the photo.
        activity.adManager.ads.loadInterstitial(() -> VideoCamera.openShareScreen(activity, false));
    }
}
