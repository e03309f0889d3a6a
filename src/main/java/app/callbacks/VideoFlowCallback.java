/*
 * Receives results for the video gallery screen: kind 0 follows the resize, and kind 1 and other
 * kinds follow a video save. After a resize, success posts a ViewPostRunnable to the render view
 * wrapping a CallbackAdapter whose onViewReady casts its target back to this callback. It then
 * loads the banner ad and sets videoPlaying. After a save, both outcomes close the progress dialog
 * if it is showing. Success then hands an ActivityResultAction carrying the String result to the
 * ad loader, using kind 4 for callback kind 1 and 5 otherwise.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;

import app.actions.ActivityResultAction;
import app.results.ProcessingDefaults;
import app.runner.ViewPostRunnable;

import maa.video_background_remover.ui.activities.VideoGalleryActivity;

public final class VideoFlowCallback extends ProcessingDefaults {

    public final VideoGalleryActivity activity;
    public final int kind;

    public VideoFlowCallback(VideoGalleryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onError(Exception e) {
        switch (kind) {
            case 0:
                Log.e("VIDEO_REMOVAL_TAG", "resize throw error : " + e.getMessage());
                // Resize failures are only logged, and the progress dialog is left as it is.
                return;
            case 1:
                VideoGalleryActivity activity = this.activity;
                // The null check covers a dialog that was never created, and isShowing skips one
                // already closed.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                Log.e("VIDEO_REMOVAL_TAG", "saveVideo throw error : " + e.getMessage(), e);
                return;
            default:
                activity = this.activity;
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                Log.e("VIDEO_REMOVAL_TAG", "saveVideo throw error : " + e.getMessage(), e);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (kind) {
            case 0:
                VideoGalleryActivity activity = this.activity;
                View view = activity.renderView;
                // onViewReady doesn't read the adapter's kind; it reaches the activity through
                // this callback, which is its target.
                CallbackAdapter callback = new CallbackAdapter(this, 1);
                view.post(new ViewPostRunnable(callback, view, 19));
                activity.loadBannerAd();
                activity.videoPlaying = true;
                return;
            case 1:
                activity = this.activity;
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                String str1 = (String) obj;
                // The action is handed to runAfterAd instead of running here; its kind (4 here, 5
                // in the default branch) is the only difference between the two save paths.
                activity.adLoader.runAfterAd(new ActivityResultAction(4, this, str1, false));
                return;
            default:
                activity = this.activity;
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                str1 = (String) obj;
                activity.adLoader.runAfterAd(new ActivityResultAction(5, this, str1, false));
        }
    }
}
