package callbacks;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import app.util.AppContext;
import app.util.ToastHelper;
import app.util.Utils;
import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.VideoCamera;
import rx.Rx;
import tasks.Task;
import utils.Dirs;
import utils.Strings;

/**
 * VideoCamera's buttons, as app.callbacks.CameraClickListener is CameraActivity's: kind 0 the
 * capture button (toggles recording in mode 2, saves a photo in any other mode), kind 1 the next
 * camera, any other kind the background chooser.
 */
public final class CameraClickListener implements View.OnClickListener {

    public final VideoCamera activity;
    public final int kind;

    public CameraClickListener(VideoCamera activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                if (activity.selectedMode != 2) {
                    savePhoto();
                } else if (activity.isRecording) {
                    stopRecording();
                } else {
                    startRecording();
                }
                return;
            case 1:
                // Ids cycle and wrap; the held camera is released before the next one opens.
                activity.currentCameraId = (activity.currentCameraId + 1) % Camera.getNumberOfCameras();
                if (activity.camera != null) {
                    activity.camera.stopPreview();
                    activity.camera.release();
                    activity.camera = null;
                }
                activity.openCamera(activity.currentCameraId);
                return;
            default:
                // Only when not already showing, so taps do not stack choosers.
                if (activity.interstitialAd != null && !activity.interstitialAd.isLoaded()) {
                    activity.interstitialAd.show(new BackgroundSelectionListener(activity), true);
                }
        }
    }

    private void startRecording() {
        activity.switchCameraButton.setVisibility(View.INVISIBLE);
        activity.addMediaButton.setVisibility(View.INVISIBLE);
        activity.modeSwitcher.setVisibility(View.INVISIBLE);
        activity.handFreeButton.setImageResource(R.drawable.ic_square);
        Utils.setImageTint(activity.handFreeButton, Color.parseColor("#FF0000"));
        Utils.setImageTint(activity.recordIndicator, Color.parseColor("#FF0000"));
        activity.timerText.setText("00:00");
        activity.countdownTimer.start();
        activity.isRecording = true;
        activity.recordIndicator.startAnimation(activity.rotateAnimation);
        // The recording keeps the orientation it starts in.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        if (activity.overlayFilter != null && !activity.overlayFilter.startRecording()) {
            // A recording that can't start is stopped again at once, so the screen does not show one.
            ToastHelper.show(Strings.get(R.string.something_went_wrong), Toast.LENGTH_LONG);
            stopRecording();
        }
    }

    private void stopRecording() {
        activity.handFreeButton.setImageResource(R.drawable.ic_circle);
        Utils.setImageTint(activity.handFreeButton, Color.parseColor("#FF0000"));
        activity.switchCameraButton.setVisibility(View.VISIBLE);
        activity.addMediaButton.setVisibility(View.VISIBLE);
        activity.modeSwitcher.setVisibility(View.VISIBLE);
        Utils.setImageTint(activity.recordIndicator, Color.parseColor("#FFFFFF"));
        activity.timerText.setText("00:00");
        // The next recording counts from zero.
        activity.countdownTimer.stop();
        activity.isRecording = false;
        activity.rotateAnimation.cancel();
        if (activity.overlayFilter != null) {
            activity.overlayFilter.stopRecording();
        }
    }

    /** Captures the filtered frame into Pictures/<app name>.videos/vbr_output_<ms>_.png. */
    private void savePhoto() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + AppContext.getAppName().concat(".videos"));
        Dirs.ensureExists(dir);
        activity.photoPath = new File(dir, "vbr_output_" + System.currentTimeMillis() + "_.png").getAbsolutePath();
        activity.loader.show(Strings.get(R.string.saving), Strings.get(R.string.loading));
        Task task = new Task(new ModeChangeListener(activity));
        task.subscribeOn = Rx.io();
        task.observeOn = Rx.mainThread();
        task.subscribe(new ProcessCallback(activity, 0));
    }
}
