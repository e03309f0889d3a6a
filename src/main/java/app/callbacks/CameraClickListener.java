/*
 * Handles the camera screen's three buttons, chosen by kind: 0 is the capture button, 1 switches
 * cameras and any other value opens the background chooser. In mode 2 the capture button toggles
 * recording. Starting hides the side controls, starts the shared stopwatch, locks orientation and
 * builds a muxer whose encoders are all prepared before any starts. Stopping restores the UI and
 * asks the recorder to stop. In other modes the button saves a still image through a task whose
 * source is a CameraModeListener and whose results go to a CameraFlowCallback of kind 0.
 */
package app.callbacks;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import app.ads.StopwatchBase;
import app.ads.StopwatchTick;
import app.events.EventAdapter;
import app.recorder.AudioEncoder;
import app.recorder.MediaMuxerWrapper;
import app.recorder.VideoEncoder;
import app.recorder.VideoRecorder;
import app.results.ProcessingDefaults;
import app.task.TaskBuilder;
import app.util.AppContext;
import app.util.FileHelper;
import app.util.ToastHelper;
import app.util.Utils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.CameraActivity;

public final class CameraClickListener implements View.OnClickListener {

    public final int kind;
    public final CameraActivity activity;

    public CameraClickListener(CameraActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                CameraActivity cameraActivity = activity;
                // isRecording is the toggle state; each branch flips it, so the next click does
                // the opposite.
                if (cameraActivity.mode == 2) {
                    boolean rec = cameraActivity.isRecording;
                    if (rec) {
                        cameraActivity.handFreeButton.setImageResource(R.drawable.ic_circle);
                        Utils.setImageTint(cameraActivity.handFreeButton, Color.parseColor("#FF0000"));
                        cameraActivity.switchCameraButton.setVisibility(View.VISIBLE);
                        cameraActivity.addMediaButton.setVisibility(View.VISIBLE);
                        cameraActivity.modeSwitcher.setVisibility(View.VISIBLE);
                        Utils.setImageTint(cameraActivity.recordButton, Color.parseColor("#FFFFFF"));
                        cameraActivity.timerText.setText("00:00");
                        // The stopwatch task is cancelled without interrupting a tick in progress
                        // and its elapsed time is reset to zero, so the next recording counts from
                        // 00:00.
                        StopwatchBase timer = cameraActivity.recordTimer;
                        if (timer.running) {
                            timer.future.cancel(false);
                            timer.running = false;
                        }
                        timer.elapsedMillis = 0L;
                        cameraActivity.isRecording = false;
                        cameraActivity.blinkAnimation.cancel();
                        VideoRecorder encoder = cameraActivity.videoRecorder;
                        if (encoder != null) {
                            // With no recorder, only the UI and the timer are reset.
                            encoder.stopRecording();
                        }
                    } else {
                        cameraActivity.switchCameraButton.setVisibility(View.INVISIBLE);
                        cameraActivity.addMediaButton.setVisibility(View.INVISIBLE);
                        cameraActivity.modeSwitcher.setVisibility(View.INVISIBLE);
                        cameraActivity.handFreeButton.setImageResource(R.drawable.ic_square);
                        Utils.setImageTint(cameraActivity.handFreeButton, Color.parseColor("#FF0000"));
                        Utils.setImageTint(cameraActivity.recordButton, Color.parseColor("#FF0000"));
                        cameraActivity.timerText.setText("00:00");
                        StopwatchBase timer = cameraActivity.recordTimer;
                        // The running flag keeps a second ticking task from being scheduled. Ticks
                        // start at once (delay 0) and repeat intervalMillis after each one ends,
                        // as scheduleWithFixedDelay does.
                        if (!timer.running) {
                            timer.running = true;
                            timer.future = timer.executor.scheduleWithFixedDelay(new StopwatchTick(timer, 0), 0L, timer.intervalMillis, TimeUnit.MILLISECONDS);
                        }
                        cameraActivity.isRecording = true;
                        cameraActivity.recordButton.startAnimation(cameraActivity.blinkAnimation);
                        // The current orientation is held during the recording.
                        cameraActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                        VideoRecorder encoder2 = cameraActivity.videoRecorder;
                        if (encoder2 != null) {
                            // The recorder's event adapter is passed to each encoder created
                            // below.
                            EventAdapter session1 = encoder2.eventAdapter;
                            try {
                                int videoStarted = 0;
                                // A new muxer writing to the recorder's outputPath is made for
                                // each recording and replaces any earlier one on the recorder.
                                MediaMuxerWrapper session2 = new MediaMuxerWrapper(encoder2.outputPath);
                                encoder2.muxer = session2;
                                if (encoder2.videoEnabled) {
                                    // The new encoders are not stored here; the code below reaches
                                    // them only through the muxer's videoEncoder and audioEncoder
                                    // fields.
                                    new VideoEncoder(session2, session1, encoder2.videoWidth, encoder2.videoHeight);
                                }

                                if (encoder2.audioEnabled) {
                                    new AudioEncoder(encoder2.muxer, session1);
                                }

                                MediaMuxerWrapper session3 = encoder2.muxer;
                                // The listener is attached before any encoder is prepared or
                                // started.
                                session3.listener = encoder2.muxerListener;
                                // Both encoders are prepared before either is started.
                                VideoEncoder videoEncoder = session3.videoEncoder;
                                if (videoEncoder != null) {
                                    videoEncoder.prepare();
                                }

                                AudioEncoder audioEncoder = session3.audioEncoder;
                                if (audioEncoder != null) {
                                    audioEncoder.prepare();
                                }

                                session3 = encoder2.muxer;
                                videoEncoder = session3.videoEncoder;
                                if (videoEncoder != null) {
                                    videoEncoder.startRecording();
                                    videoStarted = 1;
                                }

                                audioEncoder = session3.audioEncoder;
                                // Audio starts only if video started: when the muxer has no video
                                // encoder, videoStarted stays 0 and audio is never started, even
                                // with audioEnabled true.
                                if (audioEncoder != null && videoStarted != 0) {
                                    audioEncoder.startRecording();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A recording that can't start is stopped again at once, so the
                                // screen does not show one, and the user is told.
                                ToastHelper.show(AppContext.getString(R.string.something_went_wrong), Toast.LENGTH_LONG);
                                // isRecording is already true at this point, so the repeated click
                                // takes the stop branch: it restores the buttons, resets the timer
                                // and calls stopRecording.
                                onClick(v);
                            }
                        }
                    }
                } else {
                    // Images go into a folder named after the app plus ".videos" under the public
                    // Pictures directory, which is created if missing.
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + AppContext.getAppName().concat(".videos"));
                    FileHelper.ensureDirectory(dir);
                    // The file name embeds the current time in milliseconds, giving
                    // vbr_output_<millis>_.png; the path is stored on the activity rather than
                    // passed to the task.
                    cameraActivity.imagePath = (new File(dir, "vbr_output_" + System.currentTimeMillis() + "_.png")).getAbsolutePath();
                    cameraActivity.videoSaver.show(AppContext.getString(R.string.saving), AppContext.getString(R.string.loading));
                    CameraModeListener callbacks = new CameraModeListener(cameraActivity);

                    // The builder gets the listener as source and its executors from
                    // ProcessingDefaults. subscribe starts it with a kind-0 CameraFlowCallback,
                    // which closes the saving dialog on failure and posts a delayed action on
                    // success.
                    TaskBuilder builder = new TaskBuilder();
                    builder.source = callbacks;
                    builder.workerExecutor = ProcessingDefaults.workerExecutor();
                    builder.callbackExecutor = ProcessingDefaults.callbackExecutor();
                    builder.subscribe(new CameraFlowCallback(cameraActivity, 0));
                }
                break;
            case 1:
                cameraActivity = activity;
                // Camera ids cycle with wrap-around: with 2 cameras, id 1 becomes (1+1)%2 = 0. The
                // old camera is stopped and released before the new one is opened.
                cameraActivity.cameraId = (cameraActivity.cameraId + 1) % Camera.getNumberOfCameras();
                if (cameraActivity.camera != null) {
                    cameraActivity.camera.stopPreview();
                    cameraActivity.camera.release();
                    cameraActivity.camera = null;
                }

                cameraActivity.openCamera(cameraActivity.cameraId);
                return;
            default:
                cameraActivity = activity;
                // The chooser opens only when the dialog exists and isn't already showing, so
                // repeated taps don't show it twice.
                if (cameraActivity.dialog != null && !cameraActivity.dialog.isShowing()) {
                    cameraActivity.dialog.show(new BackgroundSelectionListener(cameraActivity), true);
                }
                break;
        }
    }
}
