/*
 * Receives the outcome of camera-side work: kind 0 is the photo save started by
 * CameraClickListener, and other kinds log under an initialisation message. For kind 0, a failure
 * closes the saving dialog and toasts the message, while success posts an ActionRunnable with the
 * result after two seconds. Other kinds only log failures, and on success they close the saving
 * dialog if it is showing.
 */
package app.callbacks;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.dialogs.LoadingDialog;
import app.results.ProcessingDefaults;
import app.util.LogHelper;
import app.util.ToastHelper;

import maa.video_background_remover.ui.activities.CameraActivity;

public final class CameraFlowCallback extends ProcessingDefaults {

    public final CameraActivity activity;
    public final int kind;

    public CameraFlowCallback(CameraActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onError(Exception error) {
        switch (kind) {
            case 0:
                // The saving dialog shown before the save closes on a failure too.
                activity.videoSaver.dismiss();
                ToastHelper.show(error.getMessage(), Toast.LENGTH_LONG);
                LogHelper.log(Log.DEBUG, "VIDEO_REMOVAL_TAG", "savePhoto2Gallery throw error : " + error.getMessage());
                return;
            default:
                LogHelper.log(Log.DEBUG, "VIDEO_REMOVAL_TAG", "initAll throw error : " + error.getMessage());
        }
    }

    @Override
    public final void onSuccess(Object uri) {
        switch (kind) {
            case 0:
                // The no-argument Handler binds to the calling thread's looper, so this success
                // path must run on a thread that has one, such as the main thread.
                Handler handler = new Handler();
                // The result is cast to String, so a non-String result throws ClassCastException;
                // the 2000 ms delay is in milliseconds.
                handler.postDelayed(new ActionRunnable(this, (String) uri, 2), 2000);
                return;
            default:
                CameraActivity activity = this.activity;
                LoadingDialog videoSaver = activity.videoSaver;
                // The null and isShowing checks let this run when the dialog was never created or
                // is already closed.
                if (videoSaver != null && videoSaver.isShowing()) {
                    activity.videoSaver.dismiss();
                }
        }
    }
}
