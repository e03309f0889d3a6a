/*
 * Runs a full-screen camera preview whose frames pass through a segmentation processor and are
 * shown over a chosen background bitmap, and captures the result as a PNG photo or an MP4 video.
 * The background starts as a default drawable and is replaced from a chooser dialog offering an
 * image, a gallery pick, a gradient or a colour, each sized to the preview size reported through
 * getCurrentSize. Photo capture draws the overlay view into a bitmap. Video capture configures a
 * recorder and starts a worker loop that hands each processed frame and a matching background to
 * it until the isRecording flag is cleared. Both paths scan the saved file and open ShareActivity
 * after an interstitial ad; a recording still running on back or pause is stopped by simulating a
 * click on the record button.
 */
package maa.video_background_remover.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import base.ContextHelper;
import base.HostActivity;

import callbacks.ResultObserver;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.common.annotation.KeepName;

import common.CommonUtils;

import app.dialogs.LoadingDialog;
import dialogs.MediaChooserDialog;

import helpers.FileHelper;
import helpers.ImageHelper;
import helpers.ScreenHelper;
import helpers.StringHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import maa.video_background_remover.R;
import maa.video_background_remover.ui.views.StickySwitch;
import maa.video_background_remover.utils.bitmaputils.BitmapHelper;
import maa.video_background_remover.utils.bitmaputils.BitmapKtx;
import maa.video_background_remover.utils.bitmaputils.DrawableUtils;
import maa.video_background_remover.utils.camerasegmentationutils.BitmapUtils;
import maa.video_background_remover.utils.camerasegmentationutils.CameraSource;
import maa.video_background_remover.utils.camerasegmentationutils.CameraSourcePreview;
import maa.video_background_remover.utils.camerasegmentationutils.GraphicOverlay;
import maa.video_background_remover.utils.camerasegmentationutils.segmenter.SegmenterProcessor;
import maa.video_background_remover.utils.modules.GradientHolder;

import recorder.ViewRecorder;

import tasks.Task;
import tasks.TaskEmitter;

import tools.AdsManager;
import app.ads.AppService;
import tools.CountUpTimer;
import tools.MediaPicker;
import tools.RecordingTimer;
import tools.ShowcaseHelper;
import tools.TintUtils;

/**
 * Implements CameraSourcePreview.OnSize so the preview can report its size, which the background
 * crops and the recorded video size depend on.
 */
@KeepName
public class BackgroundChangerActivity extends HostActivity
        implements CameraSourcePreview.OnSize {

    /**
     * Starts as VIDEO, matching the mode switch's left side; onRecordClicked uses it to choose
     * between recording and saving a photo.
     */
    private CaptureMode currentMode = CaptureMode.VIDEO;
    /**
     * Starts true to match the front facing set in createCameraSource; the recording loop mirrors
     * frames while it is true.
     */
    private boolean isFrontCamera = true;
    /**
     * Written on the main thread by onRecordClicked and read by the recording loop on a worker
     * thread; clearing it is what ends the loop.
     */
    private final AtomicBoolean isRecording = new AtomicBoolean(false);
    private CameraSourcePreview preview;
    private GraphicOverlay graphicOverlay;
    private ImageView facingSwitch, addMedia, recordHandFree, redCircle;
    private MediaPicker mediaPicker;
    private MediaChooserDialog mediaChooserDialog;
    private LoadingDialog loadingDialog;
    private AdsManager adsManager;
    private StickySwitch modeSwitcher;
    private CountUpTimer timerUtils;
    private LinearLayout timerLayout;
    private Animation animation;
    private CameraSource cameraSource = null;
    private String imagePath, outputVideoPath;
    private TextView timer;
    /**
     * Null until createCameraSource loads the default, replaced by every chooser option, and read
     * by the recording loop through getBackground.
     */
    private Bitmap backgroundBitmap = null;
    /**
     * Null until the preview first reports its size; the chooser callbacks, recording start and
     * recorder setup all read it.
     */
    private Size currentSize;
    /**
     * Created in initializeViews, set to null after each recording or recorder error, and created
     * again by setViewRecorder when null.
     */
    private ViewRecorder viewRecorder;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextHelper.wrap(newBase));

    }


    @Override
    public void getCurrentSize(int width, int height) {
        currentSize = new Size(width, height);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The picker calls loadPickedImage with the request code it was given, so only a gallery
        // pick made with code 104 changes the background.
        mediaPicker.handleResult(requestCode, resultCode, intent, this, this::loadPickedImage);
    }

    @Override
    public void onBackPressed() {
        // While recording, back stops the recording the same way the button does, and the save
        // flow then opens ShareActivity instead of finishing.
        if (isRecording.get()) {
            runOnUiThread(this::stopRecordOnBack);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_background_changer);
        initializeViews();
        // The record button serves both starting and stopping a video and taking a photo,
        // depending on currentMode.
        addMedia.setOnClickListener(this::onBackgroundButtonClicked);
        facingSwitch.setOnClickListener(this::onSwitchCameraClicked);
        recordHandFree.setOnClickListener(this::onRecordClicked);
        modeSwitcher.setOnSelectedChangeListener(this::onModeSelected);
        // ShowCase
        ShowcaseHelper.show(this, addMedia, StringHelper.getString(R.string.background),
                StringHelper.getString(R.string.background_msg), "BG_ID", this::showSwitchCameraHint);
    }

    @Override
    public void onDestroy() {
        // Showing dialogs are dismissed so they do not outlive the activity window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (mediaChooserDialog != null && mediaChooserDialog.isShowing()) {
            mediaChooserDialog.dismiss();
        }
        if (adsManager != null) {
            adsManager.destroy();
        }
        if (cameraSource != null) {
            // The camera source is released only here; onPause merely stops the preview so
            // onResume can restart it.
            cameraSource.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the preview is stopped; the camera source object is kept and reused on resume.
        if (preview != null) {
            preview.stop();
        }
        // onPause runs on the main thread, so runOnUiThread performs the stop click at once,
        // before the timer is stopped below.
        if (isRecording.get()) {
            if (viewRecorder != null && viewRecorder.isStarted.get()) {
                runOnUiThread(this::stopRecordOnPause);
            }
            timerUtils.stop();
        }
        if (adsManager != null) {
            adsManager.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adsManager != null) {
            adsManager.resume();
        }
        // Create before start: startCameraSource does nothing while cameraSource is null, for
        // example after a failed start nulled it.
        createCameraSource();
        startCameraSource();
    }

    private void createCameraSource() {
        // If there's no existing cameraSource, create one.
        if (cameraSource == null) {
            cameraSource = new CameraSource(this, graphicOverlay);
            cameraSource.setFacing(CameraSource.CAMERA_FACING_FRONT);
        }

        try {
            // A new processor is installed on every resume, even when the camera source itself is
            // reused.
            cameraSource.setMachineLearningFrameProcessor(new SegmenterProcessor(this));
            // The default is loaded only once, so a background chosen before a pause survives the
            // resume; the fixed 480 x 640 crop is used because the preview has not reported a size
            // yet at this point.
            if (backgroundBitmap == null) {
                backgroundBitmap = ImageHelper.toBitmap(CommonUtils.getDrawable(R.drawable.default_bg));
                backgroundBitmap = BitmapUtils.scaleCenterCrop(backgroundBitmap, 480, 640);
            }
            cameraSource.setBackgroundBitmap(backgroundBitmap);

        } catch (RuntimeException e) {
            // A runtime failure while building the processor or background is shown as a toast,
            // and startCameraSource still runs afterwards.
            Toast.makeText(
                    getApplicationContext(),
                    "Can not create image processor: " + e.getMessage(),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    private Bitmap getBackground(Bitmap fg) {
        // Crops the shared background to the frame's size, so a 720 x 1280 frame gets a 720 x 1280
        // background.
        return BitmapUtils.scaleCenterCrop(backgroundBitmap, fg.getWidth(), fg.getHeight());
    }

    private String getImagePath() {
        // Builds a fresh path in the public Pictures directory's green_images folder on each call;
        // the millisecond stamp separates names, e.g. greenScreen_image_123456_.png.
        File extDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/green_images");
        FileHelper.createDir(extDir);
        File mediaFile = new File(extDir, "greenScreen_image_" + System.currentTimeMillis() + "_.png");
        return mediaFile.getAbsolutePath();
    }

    private String getVideoPath() {
        // Same scheme under Movies/green_videos, e.g. greenScreen_video_123456_.mp4; startRecord
        // keeps the result in outputVideoPath.
        File extDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/green_videos");
        FileHelper.createDir(extDir);
        File mediaFile = new File(extDir, "greenScreen_video_" + System.currentTimeMillis() + "_.mp4");
        return mediaFile.getAbsolutePath();
    }

    private void goTo(boolean video) {
        Intent intent = new Intent(this, ShareActivity.class);
        // ShareActivity receives the saved file's path as srcPath and the capture type as isVideo.
        intent.putExtra("srcPath", video ? outputVideoPath : imagePath);
        intent.putExtra("isVideo", video);
        startActivity(intent);
    }

    private void goToShareActivity(boolean video) {
        // Navigation runs from either ad callback, so ShareActivity opens whether the ad shows or
        // fails.
        modeSwitcher.setVisibility(View.GONE);
        adsManager.showInterstitial(new AdsManager.AdListener() {
            @Override
            public void onAdFailed() {
                goTo(video);
            }

            @Override
            public void onAdClosed() {
                goTo(video);
            }
        });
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
        adsManager = new AdsManager(this);
        modeSwitcher = findViewById(R.id.modeSwitcher);
        modeSwitcher.setTypeFace(Typeface.createFromAsset(getApplicationContext().getAssets(), "base/ITC Avant Garde Gothic LT Demi Regular.otf"));
        startService(new Intent(this, AppService.class));
        redCircle = findViewById(R.id.redCircle);
        timer = findViewById(R.id.timer);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.infinity_animation);
        // Ticks every 1000 ms; the activity and timer view it needs are assigned on the next two
        // lines.
        timerUtils = new RecordingTimer(1 * 1000, -1);
        timerUtils.activity = this;
        timerUtils.timerView = timer;
        // Only the first recording uses this instance; later ones get a new recorder from
        // setViewRecorder once the old one is released.
        viewRecorder = new ViewRecorder();
        timerLayout = findViewById(R.id.timerLayout);
    }

    private void saveImageOnUiThread(TaskEmitter callback) {
        try {
            // Runs on the task's subscribe thread, so the capture is posted to the main thread,
            // where the overlay view may be read.
            runOnUiThread(() -> writeImageToFile(callback));
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    private void writeImageToFile(TaskEmitter callback) {
        // Captures what the overlay currently shows, saves it as PNG to the path set by
        // saveImageToGallery and reports that path as the task result.
        Bitmap bitmap = BitmapKtx.view2Bitmap(graphicOverlay);
        ImageHelper.save(bitmap, imagePath, Bitmap.CompressFormat.PNG);
        callback.onSuccess(imagePath);
    }

    /**
     * Only request code 104, the one set in onGalleryClicked, is handled, and any other
     * code is ignored. Glide decodes within 1500 x 1500, and the result is then cropped to the
     * preview size.
     */
    private void loadPickedImage(File file, Uri uri, String path, int requestCode) {
        switch (requestCode) {
            case 104:
                // Decoded into a custom 1500 x 1500 target rather than a view, so the bitmap can
                // be handed straight to the camera source.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext())
                        .asBitmap().load(path);
                requestBuilder.into(new CustomTarget<Bitmap>(1500, 1500) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Cropped to the preview size, e.g. a 1500 x 1000 decode for a 480 x 640
                        // preview becomes 480 x 640.
                        backgroundBitmap = BitmapUtils.scaleCenterCrop(bitmap, currentSize.getWidth(), currentSize.getHeight());
                        cameraSource.setBackgroundBitmap(backgroundBitmap);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }
                });
                break;
        }
    }


    private void stopRecordOnBack() {
        // Stopping through the record button keeps all the UI resetting of onRecordClicked in one
        // place.
        recordHandFree.performClick();
    }

    private void onBackgroundButtonClicked(View view) {
        // Opens the chooser only when it exists and is not already showing, so repeated taps do
        // not stack it.
        if (!(mediaChooserDialog != null && !mediaChooserDialog.isShowing())) {
            return;
        }

        mediaChooserDialog.show(new MediaChooserDialog.Listener() {
            @Override
            public void onImageSelected(Bitmap bitmap) {
                // Each option replaces the shared background with a bitmap of the preview size and
                // hands it to the camera source at once, so the preview changes immediately.
                backgroundBitmap = BitmapUtils.scaleCenterCrop(bitmap, currentSize.getWidth(), currentSize.getHeight());
                cameraSource.setBackgroundBitmap(backgroundBitmap);
            }

            @Override
            public void onGalleryClicked() {
                // Only configures the picker; the chosen file returns through onActivityResult to
                // loadPickedImage, which checks for the same code 104.
                mediaPicker.with(BackgroundChangerActivity.this);
                mediaPicker.setMediaType(1);
                mediaPicker.requestCode = 104;
            }

            @Override
            public void onGradientSelected(GradientHolder gradientHolder) {
                int[] colors = new int[2];
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so both holder colours must be in a form it accepts.
                colors[0] = Color.parseColor(gradientHolder.getStartColor());
                colors[1] = Color.parseColor(gradientHolder.getEndColor());
                // The gradient runs from bottom-left to top-right and is drawn directly at the
                // preview size, so no crop follows.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
                backgroundBitmap = BitmapHelper.drawable2Bitmap(gradientDrawable, currentSize.getWidth(), currentSize.getHeight());
                cameraSource.setBackgroundBitmap(backgroundBitmap);
            }

            @Override
            public void onColorSelected(String color) {
                // The solid colour is converted to a bitmap, then cropped to the preview size like
                // the other options.
                backgroundBitmap = ImageHelper.toBitmap(new ColorDrawable(Color.parseColor(color)));
                backgroundBitmap = BitmapUtils.scaleCenterCrop(backgroundBitmap, currentSize.getWidth(), currentSize.getHeight());
                cameraSource.setBackgroundBitmap(backgroundBitmap);
            }
        }, true);
    }

    private void onSwitchCameraClicked(View view) {
        // The same flag later tells the camera source and the recording loop which facing is
        // active.
        if (isFrontCamera) {
            isFrontCamera = false;
            cameraSource.setFacing(CameraSource.CAMERA_FACING_BACK);
        } else {
            isFrontCamera = true;
            cameraSource.setFacing(CameraSource.CAMERA_FACING_FRONT);
        }
        cameraSource.setFrontCamera(isFrontCamera);
        // The preview is stopped and restarted so the new facing takes effect.
        preview.stop();
        startCameraSource();

        YoYo.with(Techniques.RotateIn)
                .duration(200)
                .playOn(facingSwitch);
    }

    private void onRecordClicked(View view) {
        if (currentMode == CaptureMode.VIDEO) {
            if (isRecording.get()) {
                // Stop branch: restores the round icon and the controls, resets the timer, and
                // clears isRecording, which makes the recording loop leave and stop the recorder.
                recordHandFree.setImageResource(R.drawable.ic_circle);
                TintUtils.setTint(recordHandFree, Color.parseColor("#FF0000"));
                facingSwitch.setVisibility(View.VISIBLE);
                addMedia.setVisibility(View.VISIBLE);
                modeSwitcher.setVisibility(View.VISIBLE);
                TintUtils.setTint(redCircle, Color.parseColor("#FFFFFF"));
                timer.setText("00:00");
                timerUtils.stop();
                isRecording.compareAndSet(true, false);
                stopCircleAnimation();
            } else {
                // Start branch: the controls are hidden so facing, background and mode cannot
                // change during a recording.
                facingSwitch.setVisibility(View.INVISIBLE);
                addMedia.setVisibility(View.INVISIBLE);
                modeSwitcher.setVisibility(View.INVISIBLE);
                recordHandFree.setImageResource(R.drawable.ic_square);
                TintUtils.setTint(recordHandFree, Color.parseColor("#FF0000"));
                TintUtils.setTint(redCircle, Color.parseColor("#FF0000"));
                timer.setText("00:00");
                timerUtils.start();
                // Width and height are swapped in landscape, the same rule setViewRecorder applies
                // to the video size, so a 480 x 640 size gives 640 x 480 in landscape.
                if (ScreenHelper.isPortrait()) {
                    backgroundBitmap = maa.video_background_remover.utils.bitmaputils.BitmapUtils.getResizedBitmap2(backgroundBitmap, currentSize.getWidth(), currentSize.getHeight());
                } else {
                    backgroundBitmap = maa.video_background_remover.utils.bitmaputils.BitmapUtils.getResizedBitmap2(backgroundBitmap, currentSize.getHeight(), currentSize.getWidth());
                }
                // The flag must be true before startRecord, because the loop it starts exits
                // immediately while the flag is false.
                isRecording.compareAndSet(false, true);
                startCircleAnimation();
                startRecord();
            }
        } else {
            saveImageToGallery();
        }
    }

    private void onModeSelected(StickySwitch.Direction direction, String s) {
        // LEFT means video; photo mode hides the timer through alpha, and the selected mode's icon
        // is drawn white while the other is black.
        if (direction == StickySwitch.Direction.LEFT) {
            currentMode = CaptureMode.VIDEO;
            timerLayout.setAlpha(1);
            modeSwitcher.setLeftIcon(new DrawableUtils().setDrawableColor(CommonUtils.getDrawable(R.drawable.ic_video), Color.WHITE));
            modeSwitcher.setRightIcon(new DrawableUtils().setDrawableColor(CommonUtils.getDrawable(R.drawable.ic_photo), Color.BLACK));
        } else {
            currentMode = CaptureMode.PHOTO;
            timerLayout.setAlpha(0);
            modeSwitcher.setLeftIcon(new DrawableUtils().setDrawableColor(CommonUtils.getDrawable(R.drawable.ic_video), Color.BLACK));
            modeSwitcher.setRightIcon(new DrawableUtils().setDrawableColor(CommonUtils.getDrawable(R.drawable.ic_photo), Color.WHITE));
        }
    }

    private void showSwitchCameraHint() {
        // Shown as the follow-up to the background hint, passed as its callback in onCreate; the
        // null callback ends the chain.
        ShowcaseHelper.show(this,
                facingSwitch,
                StringHelper.getString(R.string.switch_camera),
                StringHelper.getString(R.string.switch_camera_msg), "SWITCH_CAMERA_ID", null);
    }


    //Public methods

    public void saveImageToGallery() {
        // A new path on every save keeps earlier photos; record mode stays on until the save
        // succeeds.
        imagePath = getImagePath();
        cameraSource.setRecordMode(true);
        loadingDialog.show(StringHelper.getString(R.string.saving_image), StringHelper.getString(R.string.loading));

        // The work runs on the io scheduler and its result is delivered on the main scheduler.
        Task task = new Task<>(this::saveImageOnUiThread);
        task.subscribeScheduler = CommonUtils.ioScheduler();
        task.observeScheduler = CommonUtils.mainScheduler();

        task.subscribe(new ResultObserver() {
            @Override
            public void onError(Throwable throwable) {
                Log.e("VIDEO_REMOVAL_TAG", "saveImageToGallery throw error : " + throwable.getMessage());
            }

            @Override
            public void onSuccess(Object result) {
                // On success the dialog closes, the file is scanned, record mode is switched off
                // and ShareActivity opens for the image.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showShort(StringHelper.getString(R.string.image_saved));
                FileHelper.scanFile(imagePath);
                cameraSource.setRecordMode(false);
                goToShareActivity(false);
            }
        });
    }

    //Recorder setup
    private final MediaRecorder.OnErrorListener mOnErrorListener;
    {
        // The failed recorder is dropped entirely, so the next startRecord builds a fresh one
        // through setViewRecorder.
        mOnErrorListener = (mr, what, extra) -> {
            LogUtils.log(Log.DEBUG, "VIDEO_REMOVAL_TAG", "MediaRecorder error: type = " + what + ", code = " + extra);
            viewRecorder.reset();
            viewRecorder.release();
            viewRecorder = null;
            // The recording is lost: the stop branch ends it on screen, and the loop's failed
            // stop then says so.
            if (isRecording.get()) {
                recordHandFree.performClick();
            }
        };
    }

    private void onRecordStopped() {
        // Runs 2000 ms after stopRecord: closes the saving dialog, scans the video, turns record
        // mode off and opens ShareActivity for the video.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        FileHelper.scanFile(outputVideoPath);
        ToastUtils.showShort(R.string.video_saved);
        cameraSource.setRecordMode(false);
        goToShareActivity(true);
    }

    private void stopRecordOnPause() {
        // Same stop path as the back button, used when the activity pauses during a recording.
        recordHandFree.performClick();
    }

    private void runRecordingLoop(TaskEmitter callback) {
        try {
            // Polls the overlay for its latest processed frame for as long as isRecording is set,
            // skipping frames that are missing or already recycled.
            while (isRecording.get()) {
                Bitmap bm = graphicOverlay.getCurrentProcessedFrame();
                if (bm != null && !bm.isRecycled()) {
                    // Reading the field once per frame means both assignments below reach the same
                    // recorder even if the error listener nulls the field in between.
                    ViewRecorder recorder = viewRecorder;
                    Bitmap frame = isFrontCamera ? BitmapUtils.flip(bm) : bm;
                    // The background is sized from bm, which is why it is built before bm may be
                    // recycled below.
                    Bitmap background = getBackground(bm);
                    recorder.foregroundFrame = frame;
                    recorder.backgroundFrame = background;
                    // With the back camera bm itself was handed to the recorder, so it is recycled
                    // only in the front-camera case.
                    if (isFrontCamera) bm.recycle();
                }
            }
            // The finally block resets, releases and drops the recorder even if stop throws. That
            // exception then reaches the outer catch, so onError runs and stopRecord does not.
            try {
                viewRecorder.stop();
            } finally {
                viewRecorder.reset();
                viewRecorder.release();
                viewRecorder = null;
            }
            // Reached only when the recorder stopped normally; the observer then runs stopRecord
            // on the main scheduler.
            callback.onSuccess(true);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    private void setViewRecorder() {
        // The initial recorder from initializeViews is reused; one nulled by a previous stop or
        // error is replaced here.
        if (viewRecorder == null) {
            viewRecorder = new ViewRecorder();
        }
        // Sources come before the output format and the format before the encoders, the order
        // android.media.MediaRecorder enforces.
        viewRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        viewRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);

        viewRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        viewRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        viewRecorder.setVideoFrameRate(25);
        viewRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        // Portrait records currentSize as width x height and landscape swaps them, so a 720 x 1280
        // size gives a 1280 x 720 video in landscape.
        if (ScreenHelper.isPortrait()) {
            viewRecorder.setVideoSize(currentSize.getWidth(), currentSize.getHeight());
        } else {
            viewRecorder.setVideoSize(currentSize.getHeight(), currentSize.getWidth());
        }

        // 2000 * 1000 gives 2,000,000 bits per second, that is 2 Mbit/s.
        viewRecorder.setVideoEncodingBitRate(2000 * 1000);
        viewRecorder.setOnErrorListener(mOnErrorListener);

        // The frame loop runs on the io scheduler and its outcome is observed on the main
        // scheduler.
        Task task = new Task<>(this::runRecordingLoop);

        task.subscribeScheduler = CommonUtils.ioScheduler();
        task.observeScheduler = CommonUtils.mainScheduler();

        task.subscribe(new ResultObserver() {
            @Override
            public void onError(Throwable throwable) {
                LogUtils.log(Log.DEBUG, "VIDEO_REMOVAL_TAG", "initAll throw error : " + throwable.getMessage());
                // A failed loop or a failed recorder stop ends here with a log entry and a toast,
                // and ShareActivity is not opened.
                ToastUtils.showShort(R.string.something_went_wrong);
            }

            @Override
            public void onSuccess(Object result) {
                stopRecord();
            }
        });
    }

    private void startCameraSource() {
        if (cameraSource != null) {
            try {
                if (preview == null) {
                    Log.d("VIDEO_REMOVAL_TAG", "resume: Preview is null");
                }
                if (graphicOverlay == null) {
                    Log.d("VIDEO_REMOVAL_TAG", "resume: graphOverlay is null");
                }
                // Starting the preview also registers this activity for size reports, which fill
                // currentSize.
                preview.start(cameraSource, graphicOverlay);
                preview.setOnSize(this);
            } catch (IOException e) {
                Log.e("VIDEO_REMOVAL_TAG", "Unable to start camera source.", e);
                // The source is released and nulled, so the next onResume builds a new one in
                // createCameraSource.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    private void startCircleAnimation() {
        redCircle.startAnimation(animation);
    }

    private void startRecord() {
        // A new output path per recording; record mode is switched on before the recorder is
        // configured and started.
        outputVideoPath = getVideoPath();
        cameraSource.setRecordMode(true);
        setViewRecorder();
        // The output file is set after setViewRecorder's configuration and before prepare, which
        // has to come before start.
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
        // Stops the red circle's endless animation that startCircleAnimation began with the
        // recording.
        animation.cancel();
    }

    private void stopRecord() {
        try {
            // The dialog is shown only if not already up; the Handler is created on this
            // main-thread call, so onRecordStopped runs on the main thread after 2000 ms.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show(StringHelper.getString(R.string.saving), StringHelper.getString(R.string.loading));
            }
            new Handler().postDelayed(this::onRecordStopped, 2000);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.something_went_wrong);
        }
    }

    /**
     * The two capture modes; the mode switch's left side selects VIDEO and its right side PHOTO.
     */
    public enum CaptureMode {
        PHOTO,
        VIDEO
    }

}
