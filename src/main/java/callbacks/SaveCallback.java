package callbacks;

import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

import helpers.FileHelper;
import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.ApplyFilter;
import maa.video_background_remover.ui.activities.ShareActivity;
import processing.ProcessingDefaults;

/**
 * The end of ApplyFilter's save task, as TaskResultCallback 1 on the main screen: the saved image
 * is scanned and opened in the share screen.
 */
public final class SaveCallback extends ProcessingDefaults {
    public final ApplyFilter activity;

    public SaveCallback(ApplyFilter activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        String path = (String) data;
        activity.progressDialog.dismiss();
        // For an empty or null path the dialog is closed but nothing is scanned or opened.
        if (path == null || path.isEmpty()) {
            return;
        }
        FileHelper.notifyScan(path);
        ToastUtils.showShort(R.string.image_saved);
        clearProcessingState();
        activity.adsEnabled = true;
        // The share screen is told the file is an image.
        activity.startActivity(new Intent(activity, ShareActivity.class).putExtra("srcPath", path).putExtra("isVideo", false));
    }

    @Override
    public void onFailure(Exception error) {
        // As on the main screen, a failure is only logged.
        Log.e("VIDEO_REMOVAL_TAG", "saveImageToGallery throw error : " + error.getMessage());
    }
}
