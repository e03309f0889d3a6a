/*
 * Shows a live camera preview in which a segmentation processor places the person over a chosen
 * background, and saves the result as an MP4 video or a PNG photo. In video mode the record button
 * sets a shared atomic flag and starts a background task that keeps copying the newest processed
 * frame and a matching background frame into the recorder until the flag drops. It then stops and
 * releases the recorder. In photo mode the overlay view is drawn into a bitmap on the UI thread
 * and written to the Pictures folder. The recording size and the background size both come from
 * the preview's reported size.
 */
package maa.video_background_remover.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import actions.MediaChooserCallback;

import app.callbacks.ImageTarget;
import app.callbacks.MediaType;
import app.callbacks.TaskCallback;

import app.dialogs.LoadingDialog;
import app.dialogs.MediaChooserDialog;

import app.ads.AdManager;
import app.ads.AppService;
import app.ads.MediaPicker;
import app.ads.Stopwatch;
import app.ads.StopwatchBase;
import app.ads.StopwatchTick;

import app.util.Utils;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.common.annotation.KeepName;
import strings.StringHelpers;

import tasks.VideoProcessingResult;

import base.HostActivity;

import jobs.BackgroundTask;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import locale.LocaleHelper;

import maa.video_background_remover.R;
import maa.video_background_remover.ui.views.StickySwitch;
import maa.video_background_remover.utils.bitmaputils.BitmapKtx;
import maa.video_background_remover.utils.bitmaputils.DrawableUtils;
import maa.video_background_remover.utils.camerasegmentationutils.BitmapUtils;
import maa.video_background_remover.utils.camerasegmentationutils.CameraSource;
import maa.video_background_remover.utils.camerasegmentationutils.CameraSourcePreview;
import maa.video_background_remover.utils.camerasegmentationutils.GraphicOverlay;
import maa.video_background_remover.utils.camerasegmentationutils.segmenter.SegmenterProcessor;

import processing.ProcessingDefaults;

import recorder.BaseRecorder;
import recorder.ViewRecorder;

import stickyswitch.Direction;

import common.AppContext;
import common.FileHelper;
import common.Logger;
import common.ToastHelper;

/**
 * The activity is itself the preview's size listener: startCameraSource registers it, and
 * getCurrentSize stores the width and height that recording later relies on.
 */
@KeepName
public class AIBackgroundChangerActivity extends HostActivity implements CameraSourcePreview.OnSize {
    private CameraSourcePreview preview;
    private GraphicOverlay graphicOverlay;
    public CameraSource cameraSource = null;
    public Bitmap backgroundBitmap = null;
    private ImageView facingSwitch, addMedia;
    private StopwatchBase timerUtils;
    private ViewRecorder viewRecorder;
    public String imagePath;
    private String outputVideoPath;
    private ImageView redCircle;
    private ImageView recordHandFree;
    private Animation animation;
    private TextView timer;
    private MediaChooserDialog mediaChooserDialog;
    public MediaPicker mediaPicker;
    private MediaType currentMode = MediaType.VIDEO;
    private LinearLayout timerLayout;
    private StickySwitch modeSwitcher;
    /**
     * Starts true to match the front-facing camera that createCameraSource sets when it first
     * builds the source.
     */
    private boolean isFrontCamera = true;
    private AdManager adsManager;
    /**
     * Written on the UI thread by the record button and read in a loop by the background recording
     * task, so it needs to be atomic; the loop ends as soon as it turns false.
     */
    private final AtomicBoolean isRecording = new AtomicBoolean(false);
    public LoadingDialog loadingDialog;
    /**
     * Set only by getCurrentSize from the preview. The record branch and setViewRecorder read it
     * without a null check, so the preview must have reported a size before the first recording.
     */
    public Size currentSize;
    /**
     * Any recorder error drops the recorder at once, so later frames and the later stop call
     * cannot reach a failed instance.
     */
    private final MediaRecorder.OnErrorListener mOnErrorListener = (mr, what, extra) -> {
        Logger.log(Log.DEBUG, "VIDEO_REMOVAL_TAG", StringHelpers.join(what, extra, "MediaRecorder error: type = ", ", code = "));
        viewRecorder.reset();
        viewRecorder.release();
        viewRecorder = null;
        // The recording is lost: the stop branch ends it on screen, and the loop's failed stop
        // then says so.
        if (isRecording.get()) {
            recordHandFree.performClick();
        }
    };

    /**
     * Runs on every resume. An existing camera source is kept, but a new segmenter processor is
     * attached each time.
     */
    private void createCameraSource() {
        // If there's no existing cameraSource, create one.
        if (cameraSource == null) {
            cameraSource = new CameraSource(this, graphicOverlay);
            cameraSource.setFacing(CameraSource.CAMERA_FACING_FRONT);
        }
        try {
            maa.video_background_remover.utils.camerasegmentationutils.segmenter.SegmenterProcessor segmenterProcessor = new SegmenterProcessor(this);
            cameraSource.setMachineLearningFrameProcessor(segmenterProcessor);
            // The default background loads only when none has been chosen, so a picked background
            // survives pause and resume. The default is center-cropped to 480 by 640.
            if (backgroundBitmap == null) {
                backgroundBitmap = AppContext.drawableToBitmap(AppContext.getDrawable(R.drawable.default_bg));
                backgroundBitmap = BitmapUtils.scaleCenterCrop(backgroundBitmap, 480, 640);
            }
            cameraSource.setBackgroundBitmap(backgroundBitmap);
        } catch (RuntimeException e) {
            Toast.makeText(getApplicationContext(), "Can not create image processor: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void onMediaPicked(File file, Uri uri, String modelResPath, int modelType) {
        // Only a picked model of type 104 is handled; its path is loaded as a bitmap by Glide and
        // delivered to an ImageTarget bound to this activity.
        if (modelType == 104) {
            Glide.with(getApplicationContext()).asBitmap().load(modelResPath).into(new ImageTarget(this));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initializeViews() {
        preview = findViewById(R.id.preview_view);
        graphicOverlay = findViewById(R.id.graphic_overlay);
        facingSwitch = findViewById(R.id.switchCamera);
        addMedia = findViewById(R.id.addMedia);
        mediaPicker = new MediaPicker();
        mediaChooserDialog = new MediaChooserDialog(getApplicationContext(), this);
        loadingDialog = new LoadingDialog(getApplicationContext(), this);
        recordHandFree = findViewById(R.id.recordHandFree);
        adsManager = new AdManager(this);
        modeSwitcher = findViewById(R.id.modeSwitcher);
        modeSwitcher.setTypeFace(Typeface.createFromAsset(getApplicationContext().getAssets(), "base/ITC Avant Garde Gothic LT Demi Regular.otf"));
        // Starts AppService together with view setup, so it starts each time the activity is
        // created.
        Intent intent = new Intent(this, AppService.class);
        startService(intent);
        redCircle = findViewById(R.id.redCircle);
        timer = findViewById(R.id.timer);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.infinity_animation);
        // The stopwatch gets the activity and the timer text view so that its ticks can update the
        // on-screen time.
        timerUtils = new Stopwatch();
        timerUtils.activity = this;
        timerUtils.timerView = timer;
        // An initial recorder is made here, and setViewRecorder only builds a new one when an
        // earlier recording or error has set this to null.
        viewRecorder = new ViewRecorder();
        timerLayout = findViewById(R.id.timerLayout);
    }

    private void onAddMediaClick(View view) {
        if (mediaChooserDialog != null && !mediaChooserDialog.isShowing()) {
            mediaChooserDialog.show(new MediaChooserCallback(this, 4), true);
        }
    }

    /**
     * The preview must be stopped and started again for the new facing to take effect, and the
     * camera source is told which side is active.
     */
    private void onSwitchCameraClick(View view) {
        if (isFrontCamera) {
            isFrontCamera = false;
            cameraSource.setFacing(CameraSource.CAMERA_FACING_BACK);
        } else {
            isFrontCamera = true;
            cameraSource.setFacing(CameraSource.CAMERA_FACING_FRONT);
        }
        cameraSource.setFrontCamera(isFrontCamera);
        preview.stop();
        startCameraSource();
        YoYo.with(Techniques.RotateIn).duration(200L).playOn(facingSwitch);
    }

    private void onRecordClick(View view) {
        if (currentMode == MediaType.VIDEO) {
            // Stop branch: it restores the hidden controls, cancels the stopwatch and zeroes it,
            // then clears the flag. Clearing the flag is what ends the recording loop, which then
            // stops the recorder.
            if (isRecording.get()) {
                recordHandFree.setImageResource(R.drawable.ic_circle);
                Utils.setImageTint(recordHandFree, Color.parseColor("#FF0000"));
                facingSwitch.setVisibility(View.VISIBLE);
                addMedia.setVisibility(View.VISIBLE);
                modeSwitcher.setVisibility(View.VISIBLE);
                Utils.setImageTint(redCircle, Color.parseColor("#FFFFFF"));
                timer.setText("00:00");
                if (timerUtils.running) {
                    timerUtils.future.cancel(false);
                    timerUtils.running = false;
                }
                timerUtils.elapsedMillis = 0L;
                // compareAndSet changes the flag only if it is still true, so a second stop path
                // finds it already false and changes nothing.
                isRecording.compareAndSet(true, false);
                stopCircleAnimation();
            } else {
                facingSwitch.setVisibility(View.INVISIBLE);
                addMedia.setVisibility(View.INVISIBLE);
                modeSwitcher.setVisibility(View.INVISIBLE);
                recordHandFree.setImageResource(R.drawable.ic_square);
                Utils.setImageTint(recordHandFree, Color.parseColor("#FF0000"));
                Utils.setImageTint(redCircle, Color.parseColor("#FF0000"));
                timer.setText("00:00");
                // The stopwatch is scheduled only if it is not already running, so a repeated
                // start cannot stack two tick tasks. It ticks with a fixed delay of
                // intervalMillis, starting at once.
                if (!timerUtils.running) {
                    timerUtils.running = true;
                    timerUtils.future = timerUtils.executor.scheduleWithFixedDelay(new StopwatchTick(timerUtils, 0), 0L,
                            timerUtils.intervalMillis, TimeUnit.MILLISECONDS);
                }
                // The background is resized to the preview size before recording starts, with the
                // sides swapped in landscape. For example, a reported size of 480 by 640 gives 480
                // by 640 in portrait and 640 by 480 in landscape.
                if (AppContext.isPortrait()) {
                    backgroundBitmap = maa.video_background_remover.utils.bitmaputils.BitmapUtils.getResizedBitmap2(backgroundBitmap, currentSize.getWidth(), currentSize.getHeight());
                } else {
                    backgroundBitmap = maa.video_background_remover.utils.bitmaputils.BitmapUtils.getResizedBitmap2(backgroundBitmap, currentSize.getHeight(), currentSize.getWidth());
                }
                // The flag must be true before startRecord subscribes the frame loop, because the
                // loop checks it first and would exit at once if it were still false.
                isRecording.compareAndSet(false, true);
                startCircleAnimation();
                startRecord();
            }
        } else {
            // Any mode other than video means photo, so the same button saves a still image
            // instead.
            saveImageToGallery();
        }
    }

    private void onModeChanged(Direction direction, String text) {
        if (direction == Direction.LEFT) {
            currentMode = MediaType.VIDEO;
            timerLayout.setAlpha(1.0f);
            modeSwitcher.setLeftIcon(new DrawableUtils().setDrawableColor(AppContext.getDrawable(R.drawable.ic_video), Color.WHITE));
            modeSwitcher.setRightIcon(new DrawableUtils().setDrawableColor(AppContext.getDrawable(R.drawable.ic_photo), Color.BLACK));
        } else {
            currentMode = MediaType.PHOTO;
            timerLayout.setAlpha(0.0f);
            modeSwitcher.setLeftIcon(new DrawableUtils().setDrawableColor(AppContext.getDrawable(R.drawable.ic_video), Color.BLACK));
            modeSwitcher.setRightIcon(new DrawableUtils().setDrawableColor(AppContext.getDrawable(R.drawable.ic_photo), Color.WHITE));
        }
    }

    /**
     * Hides the mode switcher and opens the share screen only after the interstitial callback
     * runs.
     */
    public final void goToShareActivity(boolean isVideo) {
        modeSwitcher.setVisibility(View.GONE);
        adsManager.loadInterstitial(() -> goTo(isVideo));
    }

    public final void stopRecord() {
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show(AppContext.getString(R.string.saving), AppContext.getString(R.string.loading));
            }
            // Waits two seconds before finishing, with the saving dialog visible in the meantime.
            new Handler().postDelayed(this::finishStopRecord, 2000L);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(R.string.something_went_wrong);
        }
    }

    private void startCircleAnimation() {
        redCircle.startAnimation(animation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mediaPicker.onActivityResult(requestCode, resultCode, data, this, (file, uri, modelResPath, modelType) -> onMediaPicked(file, uri, modelResPath, modelType));
    }

    @Override
    public void getCurrentSize(int width, int height) {
        currentSize = new Size(width, height);
    }

    private void showSwitchCameraHint() {
        Utils.showShowcase(this, facingSwitch, AppContext.getString(R.string.switch_camera), AppContext.getString(R.string.switch_camera_msg), "SWITCH_CAMERA_ID", null);
    }

    @Override
    public void onBackPressed() {
        // While recording, back stops the recording through the record button instead of closing
        // the screen.
        if (isRecording.get()) {
            runOnUiThread(this::stopRecordOnBack);
        } else {
            finish();
        }
    }

    private void stopRecordOnBack() {
        recordHandFree.performClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The system bar style is applied before super.onCreate, and the insets and full screen
        // after the layout is set.
        Utils.applySystemBarStyle(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_changer);
        Utils.applyWindowInsets(this);
        Utils.setFullscreen(this);
        initializeViews();
        addMedia.setOnClickListener(this::onAddMediaClick);
        facingSwitch.setOnClickListener(this::onSwitchCameraClick);
        recordHandFree.setOnClickListener(this::onRecordClick);
        modeSwitcher.setOnSelectedChangeListener(this::onModeChanged);
        // Shows the background hint first; its completion callback then shows the switch-camera
        // hint, so the two appear one after the other.
        Utils.showShowcase(this, addMedia, AppContext.getString(R.string.background), AppContext.getString(R.string.background_msg), "BG_ID",
                this::showSwitchCameraHint);
    }

    @Override
    public void onDestroy() {
        // Open dialogs are dismissed before the activity goes away, and the camera source is
        // released.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        if (mediaChooserDialog != null) {
            if (mediaChooserDialog.isShowing()) {
                mediaChooserDialog.dismiss();
            }
        }
        if (cameraSource != null) {
            cameraSource.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (preview != null) {
            preview.stop();
        }
        // A recording in progress is stopped through the record button, but only if the recorder
        // has actually started. The stopwatch is cancelled and zeroed here as well.
        if (isRecording.get()) {
            BaseRecorder viewRecorder = this.viewRecorder;
            if (viewRecorder != null) {
                if (viewRecorder.isStarted.get()) {
                    runOnUiThread(this::stopRecordOnPause);
                }
            }
            if (timerUtils.running) {
                timerUtils.future.cancel(false);
                timerUtils.running = false;
            }
            timerUtils.elapsedMillis = 0L;
        }
        if (adsManager != null) {
            BaseAdView bannerView = adsManager.bannerView;
            if (bannerView != null) {
                bannerView.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adsManager != null) {
            BaseAdView bannerView = adsManager.bannerView;
            if (bannerView != null) {
                bannerView.resume();
            }
        }
        createCameraSource();
        startCameraSource();
    }

    private void startCameraSource() {
        if (cameraSource != null) {
            try {
                // Both nulls are only logged; preview.start still runs after the logs.
                if (preview == null) {
                    Log.d("VIDEO_REMOVAL_TAG", "resume: Preview is null");
                }
                if (graphicOverlay == null) {
                    Log.d("VIDEO_REMOVAL_TAG", "resume: graphOverlay is null");
                }
                preview.start(cameraSource, graphicOverlay);
                preview.setOnSize(this);
            } catch (IOException e) {
                Log.e("VIDEO_REMOVAL_TAG", "Unable to start camera source.", e);
                // If the camera cannot start, the source is released and set to null.
                // startCameraSource then does nothing until createCameraSource builds a new source
                // on the next resume.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    private void setViewRecorder() {
        if (viewRecorder == null) {
            viewRecorder = new ViewRecorder();
        }
        // The recorder is configured with microphone audio, a surface video source, MP4 output
        // with AAC and H.264, 25 frames per second and 2,000,000 bits per second.
        viewRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        viewRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        viewRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        viewRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        viewRecorder.setVideoFrameRate(25);
        viewRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // The video size uses the same width and height swap in landscape as the background resize
        // in onRecordClick, so the frames and the background match.
        if (AppContext.isPortrait()) {
            viewRecorder.setVideoSize(currentSize.getWidth(), currentSize.getHeight());
        } else {
            viewRecorder.setVideoSize(currentSize.getHeight(), currentSize.getWidth());
        }
        viewRecorder.setVideoEncodingBitRate(2000000);
        viewRecorder.setOnErrorListener(mOnErrorListener);
        // Feed frames to the recorder in the background until recording stops
        BackgroundTask task = new BackgroundTask();
        task.source = this::recordFrames;
        task.subscribeScheduler = ProcessingDefaults.ioScheduler();
        task.observeScheduler = ProcessingDefaults.mainScheduler();
        task.subscribe(new TaskCallback(this, 1));
    }

    private void startRecord() {
        // A new timestamped path is chosen for each recording, and the camera source is put into
        // record mode before the recorder is configured.
        outputVideoPath = getVideoPath();
        cameraSource.setRecordMode(true);
        setViewRecorder();
        // The output file is set after configuration, and prepare must succeed before start.
        viewRecorder.setOutputFile(outputVideoPath);
        try {
            viewRecorder.prepare();
            viewRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // The stop branch ends the recording on screen; the loop's failed stop then says so.
            recordHandFree.performClick();
        }
    }

    private void stopCircleAnimation() {
        animation.cancel();
    }

    public void saveImageToGallery() {
        imagePath = getImagePath();
        // Record mode is also switched on for stills, and the saving dialog stays up until the
        // task callback with code 0 handles the result.
        cameraSource.setRecordMode(true);
        loadingDialog.show(AppContext.getString(R.string.saving_image), AppContext.getString(R.string.loading));
        BackgroundTask task = new BackgroundTask();
        task.source = this::saveImageOnUiThread;
        task.subscribeScheduler = ProcessingDefaults.ioScheduler();
        task.observeScheduler = ProcessingDefaults.mainScheduler();
        task.subscribe(new TaskCallback(this, 0));
    }

    /**
     * Center-crops the chosen background to the size of each frame, so a background matches its
     * frame even when the two sizes differ.
     */
    private Bitmap getBackground(Bitmap greenScreenBitmap) {
        int width = greenScreenBitmap.getWidth();
        int height = greenScreenBitmap.getHeight();
        return BitmapUtils.scaleCenterCrop(backgroundBitmap, width, height);
    }

    private String getImagePath() {
        // Images go to the public Pictures/green_images folder, which is created if needed. The
        // millisecond timestamp keeps names unique, for example greenScreen_image_<millis>_.png.
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/green_images");
        FileHelper.ensureDir(root);
        File file = new File(root, "greenScreen_image_" + System.currentTimeMillis() + "_.png");
        return file.getAbsolutePath();
    }

    private String getVideoPath() {
        // Videos go the same way to Movies/green_videos, as greenScreen_video_<millis>_.mp4.
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/green_videos");
        FileHelper.ensureDir(root);
        File file = new File(root, "greenScreen_video_" + System.currentTimeMillis() + "_.mp4");
        return file.getAbsolutePath();
    }

    /**
     * Runs on the I/O scheduler and polls without pause for as long as the flag is set. Each pass
     * sets the newest processed frame as the foreground and its cropped background.
     */
    private void recordFrames(VideoProcessingResult fail) {
        try {
            while (isRecording.get()) {
                Bitmap greenScreenBitmap = graphicOverlay.getCurrentProcessedFrame();
                if (greenScreenBitmap != null && !greenScreenBitmap.isRecycled()) {
                    // For the front camera the frame is mirrored. The source frame can then be
                    // recycled, because only the flipped copy is kept. For the back camera the
                    // same bitmap is handed on, so it is not recycled.
                    if (isFrontCamera) {
                        viewRecorder.foregroundFrame = BitmapUtils.flip(greenScreenBitmap);
                    } else {
                        viewRecorder.foregroundFrame = greenScreenBitmap;
                    }
                    viewRecorder.backgroundFrame = getBackground(greenScreenBitmap);
                    if (isFrontCamera) {
                        greenScreenBitmap.recycle();
                    }
                }
            }
            // The finally block resets, releases and drops the recorder even when stop throws.
            // Success is reported only after a clean stop, and any exception goes to onError.
            try {
                viewRecorder.stop();
            } finally {
                viewRecorder.reset();
                viewRecorder.release();
                viewRecorder = null;
            }
            fail.onSuccess(true);
        } catch (Exception e) {
            fail.onError(e);
        }
    }

    private void writeImageFile(VideoProcessingResult fail) {
        // The saved image is a snapshot of whatever the overlay view currently draws, written to
        // the path chosen in saveImageToGallery.
        Bitmap bitmap = BitmapKtx.view2Bitmap(graphicOverlay);
        AppContext.saveBitmap(bitmap, imagePath);
        fail.onSuccess(imagePath);
    }

    private void saveImageOnUiThread(VideoProcessingResult fail) {
        try {
            // Drawing the view has to happen on the UI thread, so the write is posted there. This
            // method returns before the file is written, and the catch covers only the posting.
            runOnUiThread(() -> writeImageFile(fail));
        } catch (Exception e) {
            fail.onError(e);
        }
    }

    private void stopRecordOnPause() {
        recordHandFree.performClick();
    }

    private void finishStopRecord() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The gallery is refreshed so the new video shows there, and record mode is turned off
        // before the share screen opens.
        FileHelper.refreshGallery(outputVideoPath);
        ToastHelper.show(R.string.video_saved);
        cameraSource.setRecordMode(false);
        goToShareActivity(true);
    }

    public final void goTo(boolean isVideo) {
        Intent intent = new Intent(this, ShareActivity.class);
        // ShareActivity gets the video or image path as srcPath, together with the isVideo flag
        // that tells which of the two it is.
        intent.putExtra("srcPath", isVideo ? outputVideoPath : imagePath);
        intent.putExtra("isVideo", isVideo);
        startActivity(intent);
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context is wrapped by LocaleHelper before it is attached.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
