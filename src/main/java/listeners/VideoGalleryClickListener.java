package listeners;

import android.view.View;

import app.util.Utils;

import app.actions.DeferredActionTask;
import app.util.AppContext;
import executors.AppExecutors;
import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.VideoGallery;
import tasks.BackgroundTask;
import video.VideoInput;

/**
 * VideoGallery's GalleryClickListener. Mode 0 opens the background chooser. Every other mode
 * saves the video.
 */
public final class VideoGalleryClickListener implements View.OnClickListener {

    public final VideoGallery activity;
    public final int mode;

    public VideoGalleryClickListener(VideoGallery activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            // Shown only when it is not already up, so repeated taps do not stack it.
            if (activity.interstitialAd != null && !activity.interstitialAd.isShowing()) {
                activity.interstitialAd.show(new DeferredActionTask(activity, 9), false);
            }
            return;
        }
        activity.startRender();
        // A zero duration is filled from the file's metadata before saving.
        if (activity.duration == 0L) {
            activity.duration = Utils.getVideoInfo(activity.getApplicationContext(), activity.videoUri, activity.videoPath).durationMs;
        }
        if (activity.renderSession != null && activity.renderSession.input != null) {
            // pause() can throw IllegalStateException in some player states; saving goes on.
            try {
                ((VideoInput) activity.renderSession.input).pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        activity.stopped = true;
        // An empty path skips saving, but the player stays paused.
        if (!activity.videoPath.isEmpty()) {
            activity.loadingDialog.show(AppContext.getString(R.string.saving_video), AppContext.getString(R.string.loading));
            // A clip with an audio track (hasAudioTrack) is transcoded with it: VideoGalleryCallback mode 4.
            BackgroundTask task = new BackgroundTask<>(new VideoGalleryCallback(activity, Utils.hasAudioTrack(activity.videoPath) ? 4 : 5));
            task.workExecutor = AppExecutors.io();
            task.resultExecutor = AppExecutors.mainThread();
            task.execute(new VideoGalleryLoadObserver(activity, 1));
        }
    }
}
