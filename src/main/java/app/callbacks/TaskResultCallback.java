/*
 * Handles success or failure of background tasks on one of several targets. The type chooses how
 * target is cast and what follows. Type 0 is a MainActivity video result, type 1 is a
 * PhotoFilterActivity image save, type 2 is a BackgroundRemoverFragment result, and every other
 * type is a PreviewFragment result. A target that does not match its type throws
 * ClassCastException.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import actions.ActivityResultAction;
import app.dialogs.LoadingFragment;
import app.editor.BackgroundRemoverFragment;
import app.editor.PreviewFragment;
import app.storage.VideoFiles;
import helpers.AppContext;
import helpers.FileHelper;
import helpers.ToastHelper;
import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.MainActivity;
import maa.video_background_remover.ui.activities.PhotoFilterActivity;
import maa.video_background_remover.ui.activities.ShareActivity;
import maa.video_background_remover.ui.activities.VideoGalleryActivity;
import results.ProcessingDefaults;

public final class TaskResultCallback extends ProcessingDefaults {

    /**
     * This selects both the cast of target and the branch taken in each callback.
     */
    public final int type;
    public final Object target;

    public TaskResultCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception error) {
        switch (type) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                // frameIndex goes back to 0, just as on success, so the next run's frame count
                // starts over.
                activity.frameIndex = 0;
                Log.e("fzerzer", "==> : " + error.getMessage());
                ToastHelper.show(AppContext.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                LoadingFragment loadingDialog = activity.loadingDialog;
                // The dialog is dismissed only if it is showing. For the other types a failure is
                // only logged.
                if (loadingDialog != null && loadingDialog.isVisible()) {
                    activity.loadingDialog.dismiss();
                }
                break;
            }

            case 1:
                Log.e("VIDEO_REMOVAL_TAG", "saveImageToGallery throw error : " + error.getMessage());
                break;

            case 2:
                Log.e("VIDEO_REMOVAL_TAG", "saveAndGo throw error : " + error.getMessage());
                break;

            default:
                Log.e("VIDEO_REMOVAL_TAG", "MLAutoBackgroundRemover throw error : " + error.getMessage());
                break;
        }
    }

    @Override
    public final void onSuccess(Object data) {
        switch (type) {
            case 0:
                String outputPath = (String) data;
                MainActivity activity = (MainActivity) target;
                activity.frameIndex = 0;
                // The new video is registered with the media scanner, and the work and audio
                // directories are emptied before the gallery is opened.
                FileHelper.scanMediaFile(outputPath);
                VideoFiles.clearWorkDir();
                VideoFiles.clearAudioDir();
                activity.loadingDialog.dismiss();
                Intent intent = new Intent(activity, VideoGalleryActivity.class);
                intent.putExtra("videoPath", outputPath);
                // The gallery intent is handed to adLoader instead of being started here.
                activity.adLoader.post(new ActivityResultAction(3, this, intent, false));
                break;
            case 2:
                String resultData = (String) data;
                BackgroundRemoverFragment fragment = (BackgroundRemoverFragment) target;
                // The dialog is dismissed before the activity check, so it closes even when the
                // fragment has lost its activity.
                fragment.progressDialog.dismiss();

                Intent intent3 = new Intent(fragment.getActivity(), PhotoFilterActivity.class);
                intent3.putExtra("no_bg", resultData);
                intent3.putExtra("path", fragment.imagePath);
                // The filter screen starts only while the fragment is still attached to an
                // activity.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().startActivity(intent3);
                }
                break;
            default:
                String resultData2 = (String) data;
                PreviewFragment fragment2 = (PreviewFragment) target;
                fragment2.progressDialog.dismiss();

                Intent intent2 = new Intent(fragment2.getActivity(), PhotoFilterActivity.class);
                intent2.putExtra("no_bg", resultData2);
                intent2.putExtra("path", fragment2.imagePath);
                if (fragment2.getActivity() != null) {
                    fragment2.getActivity().startActivity(intent2);
                }
                break;
            // Java matches case 1 by its value even though it is written after default.
            case 1:
                String outputPath2 = (String) data;
                PhotoFilterActivity activity2 = (PhotoFilterActivity) target;

                activity2.progressDialog.dismiss();

                // A null or empty path only closes the dialog. Nothing is scanned, no toast is
                // shown, and no share screen opens.
                if ((outputPath2 == null || outputPath2.isEmpty())) {
                    return;
                }
                FileHelper.scanMediaFile(outputPath2);
                ToastHelper.show(AppContext.getString(R.string.image_saved), Toast.LENGTH_SHORT);
                // clearProcessingState comes from ProcessingDefaults. adRequested is then set on
                // the activity before the share screen opens.
                clearProcessingState();
                activity2.adRequested = true;

                Intent intent4 = new Intent(activity2, ShareActivity.class);
                intent4.putExtra("srcPath", outputPath2);
                intent4.putExtra("isVideo", false);
                activity2.startActivity(intent4);
                break;
        }
    }
}
