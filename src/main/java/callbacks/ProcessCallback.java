/*
 * Reports the outcome of a photo-save task or the start-up task on the camera screen. A failed
 * save closes the loader and toasts the error text, while a failed start-up is only logged. On
 * success, a save schedules the share step and the start-up closes the loader.
 */
package callbacks;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.util.LogHelper;
import app.util.ToastHelper;
import maa.video_background_remover.ui.activities.VideoCamera;
import processing.ProcessingDefaults;

/**
 * VideoCamera's task results, as app.callbacks.CameraFlowCallback is CameraActivity's: kind 0 a
 * photo save, any other kind the start-up work.
 */
public final class ProcessCallback extends ProcessingDefaults {

    public final VideoCamera activity;
    public final int kind;

    /**
     * The one-argument form means kind 1, the start-up path.
     */
    public ProcessCallback(VideoCamera activity) {
        this(activity, 1);
    }

    public ProcessCallback(VideoCamera activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onError(Exception error) {
        if (kind == 0) {
            activity.loader.dismiss();
            ToastHelper.show(error.getMessage(), Toast.LENGTH_LONG);
            LogHelper.log(Log.DEBUG, "VIDEO_REMOVAL_TAG", "savePhoto2Gallery throw error : " + error.getMessage());
        } else {
            LogHelper.log(Log.DEBUG, "VIDEO_REMOVAL_TAG", "initAll throw error : " + error.getMessage());
        }
    }

    @Override
    public void onSuccess(Object path) {
        // After a save the loader stays up until UiRunnable kind 2 closes it after the delay. The
        // start-up path closes it here only if it exists and is showing.
        if (kind == 0) {
            // The saved step runs 2000 ms later on this (main) thread's looper.
            new Handler().postDelayed(new UiRunnable(activity, 2), 2000);
        } else if (activity.loader != null && activity.loader.isShowing()) {
            activity.loader.dismiss();
        }
    }
}
