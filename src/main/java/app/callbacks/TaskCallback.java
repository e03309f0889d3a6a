/*
 * Result handler for two AIBackgroundChangerActivity tasks, overriding onResult and onError from
 * ProcessingDefaults. Mode 0 ends an image save: it closes the loading dialog, scans imagePath,
 * turns off record mode and moves to the share screen, while an error there is only logged. Any
 * other mode stops recording on a result, and on an error it logs and shows a toast.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import app.processing.ProcessingDefaults;
import app.util.AppContext;
import app.util.FileHelper;
import app.util.LogHelper;
import app.util.ToastHelper;

import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.AIBackgroundChangerActivity;

public final class TaskCallback extends ProcessingDefaults {

    public final int mode;
    public final AIBackgroundChangerActivity activity;

    public TaskCallback(AIBackgroundChangerActivity activity, int mode) {
        super();

        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onError(Exception e) {

        switch (mode) {

            case 0: {
                Log.e("VIDEO_REMOVAL_TAG", "saveImageToGallery throw error : " + e.getMessage());
                break;
            }

            default: {
                LogHelper.log(Log.DEBUG, "VIDEO_REMOVAL_TAG", "initAll throw error : " + e.getMessage());
                // The recording loop failed, so its video is lost.
                ToastHelper.show(AppContext.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                break;
            }
        }
    }

    @Override
    public final void onResult(Object result) {

        switch (mode) {

            case 0: {
                final AIBackgroundChangerActivity activity = this.activity;
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                ToastHelper.show(AppContext.getString(R.string.image_saved), Toast.LENGTH_SHORT);
                // The scan uses imagePath, so that field must already hold the path the save
                // wrote.
                FileHelper.scanFile(activity.imagePath);
                activity.cameraSource.setRecordMode(false);
                activity.goToShareActivity(false);
                break;
            }

            default: {
                this.activity.stopRecord();
                break;
            }
        }
    }

}
