/*
 * Click handler for VideoGalleryActivity: mode 0 opens its dialog, and any other mode starts
 * saving the processed video. The save path pauses the preview and makes sure timestamp holds a
 * duration. It then runs a GalleryCallbacks job on a background scheduler and delivers the outcome
 * on the main scheduler to a VideoFlowCallback.
 */
package app.callbacks;

import android.view.View;

import app.actions.DeferredActionTask;
import app.media.VideoPlayer;
import app.player.VideoSource;
import app.processing.ProcessingDefaults;
import app.rx.TaskBuilder;
import app.util.AppContext;

import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.VideoGalleryActivity;

public final class GalleryClickListener implements View.OnClickListener {

    public final int mode;
    public final VideoGalleryActivity activity;

    public GalleryClickListener(VideoGalleryActivity activity, int mode){

        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {

            case 0: {
                // The dialog is shown only when it exists and is not already up, so repeated taps
                // do not reopen it; DeferredActionTask mode 8 is passed to it.
                if (activity.dialog != null && !activity.dialog.isShowing()) {
                    activity.dialog.show(new DeferredActionTask(activity, 8), false);
                }
                break;
            }

            default: {
                activity.processVideo();

                // A timestamp of 0 is filled from Utils.getVideoInfo, the same fallback
                // GalleryCallbacks.onReady uses.
                if (activity.timestamp == 0L) {
                    activity.timestamp = app.util.Utils.getVideoInfo(activity.getApplicationContext(), activity.videoUri, activity.videoPath).durationMs;
                }

                // The result of hasAudioTrack on the path selects the pipeline. False runs
                // GalleryCallbacks mode 6, the transcoder with argument 1. True runs mode 2, with
                // argument 0.
                if (!app.util.Utils.hasAudioTrack(activity.videoPath)) {
                    if (activity.videoPlayer != null) {
                        final VideoPlayer player = ((VideoSource) activity.videoPlayer.source).player;
                        if (player != null) {
                            // If pause throws IllegalStateException, it is caught and logged so
                            // the save still starts.
                            try {
                                player.pause();
                            } catch (IllegalStateException illegalStateException) {
                                illegalStateException.printStackTrace();
                            }
                        }
                    }

                    // Set even when there was no player to pause.
                    activity.playerPaused = true;

                    // videoPath must not be null, since isEmpty is called on it; an empty path
                    // skips the job but leaves the player paused.
                    if (!activity.videoPath.isEmpty()) {
                        activity.progressDialog.show(AppContext.getString(R.string.saving_video), AppContext.getString(R.string.loading));
                        final GalleryCallbacks videoProcessingListener = new GalleryCallbacks(activity, 6);
                        // The task runs GalleryCallbacks mode 6 off the main thread and reports to
                        // VideoFlowCallback mode 1; the other branch pairs GalleryCallbacks mode 2
                        // with VideoFlowCallback mode 2.
                        final TaskBuilder videoTask = new TaskBuilder();
                        videoTask.source = videoProcessingListener;
                        videoTask.subscribeOn = ProcessingDefaults.backgroundScheduler();
                        videoTask.observeOn = ProcessingDefaults.mainScheduler();
                        videoTask.subscribe(new VideoFlowCallback(activity, 1));
                    }

                } else {
                    if (activity.videoPlayer != null) {
                        final VideoPlayer player = ((VideoSource) activity.videoPlayer.source).player;
                        if (player != null) {
                            try {
                                player.pause();
                            } catch (IllegalStateException illegalStateException) {
                                illegalStateException.printStackTrace();
                            }
                        }
                    }

                    activity.playerPaused = true;

                    if (!activity.videoPath.isEmpty()) {
                        activity.progressDialog.show(AppContext.getString(R.string.saving_video), AppContext.getString(R.string.loading));
                        final GalleryCallbacks videoProcessingListener = new GalleryCallbacks(activity, 2);
                        final TaskBuilder videoTask = new TaskBuilder();
                        videoTask.source = videoProcessingListener;
                        videoTask.subscribeOn = ProcessingDefaults.backgroundScheduler();
                        videoTask.observeOn = ProcessingDefaults.mainScheduler();
                        videoTask.subscribe(new VideoFlowCallback(activity, 2));
                    }
                }
                break;
            }
        }
    }

}
