/*
 * Camera screen that passes the live preview through a filter pipeline built around a
 * BackgroundFilter fed with a background bitmap, and records to an mp4 file. The camera is opened
 * in onResume and released in onPause. Each openCamera call picks a preview size, rebuilds
 * filterPipeline around the camera with cameraFilter, and finds the overlay output. Picking an
 * image replaces backgroundBitmap, and removeFilter pushes it into cameraFilter and relinks that
 * filter in the pipeline. An inner listener keeps lastOrientation snapped to multiples of 90
 * degrees, and the chosen camera id survives recreation through the saved state.
 */
package maa.video_background_remover.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.HostActivity;

import utils.Dirs;
import utils.Images;
import utils.Screen;
import utils.Strings;

import helpers.BannerAdManager;
import helpers.CountdownTimer;
import helpers.RecordCountdown;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import maa.video_background_remover.R;
import maa.video_background_remover.ui.views.StickySwitch;
import maa.video_background_remover.utils.bitmaputils.BitmapHelper;
import maa.video_background_remover.utils.ezfilter.core.environment.SurfaceFitView;
import maa.video_background_remover.utils.ezfilter.core.environment.Scaling;

import config.Config;

import rx.Rx;

import targets.SizeTarget;

import tasks.Task;

import transitions.TransitionEffect;

import pl.aprilapps.easyphotopicker.MediaFile;

import picker.EasyPicker;
import picker.PickSource;

import callbacks.CameraClickListener;
import callbacks.ModeChangeListener;
import callbacks.ProcessCallback;
import callbacks.Sources;
import callbacks.UiRunnable;

import locale.LocaleWrapper;

import dialogs.InterstitialAdHelper;
import dialogs.ProgressHelper;

import filters.BackgroundFilter;
import filters.Presets;
import presets.Preset;
import camera.CameraBuilder;
import pipeline.Filter;
import pipeline.FilterPipeline;
import pipeline.Node;
import pipeline.Output;
import overlay.OverlayFilter;
import overlay.OverlayListener;

public class VideoCamera extends HostActivity {

    public static final int defaultFlag = 0;
    public ImageView switchCameraButton, addMediaButton, recordIndicator;
    public SurfaceFitView renderView;
    public FilterPipeline filterPipeline;
    public BackgroundFilter cameraFilter;
    public Bitmap backgroundBitmap;
    public TextView timerText;
    /**
     * videoPath is the timestamped output path set in onCreate and given to the camera builder as
     * its output path. openShareScreen is the only place in this class that reads photoPath.
     */
    public String videoPath, photoPath;
    public OverlayFilter overlayFilter;
    public Camera camera;
    public ProgressHelper loader;
    /**
     * Last snapped device orientation in degrees, written by OrientationListener. It starts at 0,
     * and the listener treats only -1 as having no previous value.
     */
    public int lastOrientation;
    public EasyPicker mediaPicker;
    public StickySwitch modeSwitcher;
    public int selectedMode = 2;
    public boolean isRecording = false;
    public LinearLayout timerLayout;
    public BannerAdManager adManager;
    public CountdownTimer countdownTimer;
    public ImageView handFreeButton;
    public InterstitialAdHelper interstitialAd;
    /**
     * Defaults to the front camera and is overwritten in onCreate from the saved state or the
     * intent extra.
     */
    public int currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Set to true in openCamera's portrait branch and read there to decide whether the screen size
     * is swapped before a preview size is chosen.
     */
    public boolean isPortrait = false;
    public OrientationListener orientationListener;
    public Animation rotateAnimation;
    public File outputFile;

    /**
     * Opens the share screen for the recorded video or the photo
     */
    public static void openShareScreen(VideoCamera camera, boolean isVideo) {
        Intent intent = new Intent(camera, ShareActivity.class);
        // isVideo picks between the two paths and is also forwarded, so the share screen knows
        // which kind of file it receives.
        intent.putExtra("srcPath", isVideo ? camera.videoPath : camera.photoPath);
        intent.putExtra("isVideo", isVideo);
        camera.startActivity(intent);
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleWrapper.attach(context));
    }

    /**
     * Handles activity result from image picker
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker reports back through an anonymous callback; only the first picked file is
        // used.
        mediaPicker.handleActivityResult(requestCode, resultCode, data, this, new EasyPicker.Callbacks() {
            @Override
            public void onError(Throwable error, PickSource source) {
                ToastUtils.showShort(R.string.something_went_wrong);
            }

            @Override
            public void onPicked(MediaFile[] files, PickSource source) {
                String absolutePath = files[0].getFile().getAbsolutePath();
                // The target size follows screen orientation: 720 by 1280 in portrait and 1280 by
                // 720 in landscape, with centerCrop filling that size.
                Glide.with(VideoCamera.this).asBitmap().load(absolutePath).centerCrop().into(new SizeTarget(Screen.isPortrait() ? 720 : 1280, !Screen.isPortrait() ? 720 : 1280) {
                    @Override
                    public void onResourceReady(Object object, TransitionEffect transition) {
                        Bitmap bitmap = (Bitmap) object;
                        // The bitmap is flipped vertically like the default background in
                        // onCreate, so both sources reach the filter the same way up. removeFilter
                        // then pushes the new bitmap into cameraFilter.
                        VideoCamera.this.backgroundBitmap = BitmapHelper.flipVertical(bitmap);
                        VideoCamera.this.removeFilter();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {}
                });
            }

            @Override
            public void onCanceled(PickSource source) {
                ToastUtils.showShort(R.string.no_media_selected);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the id lets onCreate reopen the same camera after the activity is recreated, for
        // example on rotation, instead of falling back to the intent value.
        outState.putInt("currentCameraId", currentCameraId);
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set fullscreen mode
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The fullscreen flag is added before super.onCreate and setContentView, so the window is
        // created with it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_camera);

        // Restore camera ID from saved state
        if (savedInstanceState == null) {
            // A first launch takes the id from the intent, defaulting to the front camera; a
            // recreated activity uses the saved value instead.
            currentCameraId = getIntent().getIntExtra("currentCameraId",
                    Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else {
            currentCameraId = savedInstanceState.getInt("currentCameraId");
        }

        // Setup output file directory
        File moviesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES + "/" + AppUtils.getAppPackageName().concat(".videos"));
        // Output goes under the public Movies directory, in a folder named after the package plus
        // ".videos", which is created if missing. The millisecond timestamp in the file name gives
        // each activity instance its own file.
        Dirs.ensureExists(moviesDir);
        outputFile = new File(moviesDir, "vbr_output_" + System.currentTimeMillis() + "_.mp4");

        // Initialize filter pipeline and render view
        renderView = findViewById(R.id.render_view);
        // openCamera calls setSize on this pipeline and then replaces it with the one
        // CameraBuilder builds.
        filterPipeline = new FilterPipeline();
        renderView.setScaleType(Scaling.ScaleType.CENTER_CROP);
        renderView.setRenderMode(1);

        // Initialize UI components
        switchCameraButton = findViewById(R.id.switchCamera);
        addMediaButton = findViewById(R.id.addMedia);
        recordIndicator = findViewById(R.id.redCircle);
        timerText = findViewById(R.id.timer);
        handFreeButton = findViewById(R.id.recordHandFree);

        // Setup recording timer
        countdownTimer = new RecordCountdown(1000L, -1L);
        // The countdown is given this activity and timerText to work with; onPause cancels its
        // scheduled future while it is running.
        countdownTimer.activity = this;
        countdownTimer.timerView = timerText;

        timerLayout = findViewById(R.id.timerLayout);
        modeSwitcher = findViewById(R.id.modeSwitcher);

        // Initialize ads
        Context appContext = getApplicationContext();
        interstitialAd = new InterstitialAdHelper(appContext, this);

        // Setup media picker
        EasyPicker.Builder pickerBuilder = new EasyPicker.Builder(this);
        String pickerTitle = Strings.get(R.string.select_picture);
        pickerBuilder.chooserTitle = pickerTitle;
        pickerBuilder.allowChooser = true;
        pickerBuilder.sourceType = 1;
        String folderName = Strings.get(R.string.app_name);
        pickerBuilder.folderName = folderName;
        pickerBuilder.allowGallery = false;
        mediaPicker = pickerBuilder.build();

        // Initialize utilities
        loader = new ProgressHelper(appContext, this);
        orientationListener = new OrientationListener(this);
        rotateAnimation = AnimationUtils.loadAnimation(appContext, R.anim.infinity_animation);
        adManager = new BannerAdManager(this);

        // Set video path
        videoPath = outputFile.getAbsolutePath();

        // Load default background bitmap
        Drawable bgDrawable = Rx.drawable(R.drawable.default_bg);
        // The default background is converted to a bitmap and flipped vertically before
        // cameraFilter is created with it.
        backgroundBitmap = BitmapHelper.flipVertical(Images.toBitmap(bgDrawable));
        cameraFilter = new BackgroundFilter(appContext, backgroundBitmap);

        // Run background task
        ProcessCallback processCallback = new ProcessCallback(this);
        // The ProcessCallback work is subscribed on Rx.io() and observed on Rx.mainThread().
        Task task = new Task(Sources.BACKGROUND);
        task.subscribeOn = Rx.io();
        task.observeOn = Rx.mainThread();
        task.execute(processCallback);

        // Set click listeners
        handFreeButton.setOnClickListener(new CameraClickListener(this, 0));
        // The shared CameraClickListener class tells the buttons apart by the integer it receives:
        // 0 for hands-free, 1 for switching camera and 2 for adding media.
        switchCameraButton.setOnClickListener(new CameraClickListener(this, 1));
        modeSwitcher.setOnSelectedChangeListener(new ModeChangeListener(this));
        addMediaButton.setOnClickListener(new CameraClickListener(this, 2));
    }

    /**
     * Releases all resources
     */
    @Override
    public void onDestroy() {
        // Only a loaded interstitial is released, and the loader is dismissed only if it is still
        // showing.
        super.onDestroy();

        // Release interstitial ad
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.release();
        }

        // Dismiss loader
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }

    /**
     * Handles back press
     */
    @Override
    public void onBackPressed() {
        // While recording, back posts UiRunnable with action 1 instead of closing; the activity
        // finishes only when it is not recording.
        if (isRecording) {
            runOnUiThread(new UiRunnable(this, 1));
        } else {
            finish();
        }
    }

    /**
     * Pauses camera and stops recording
     */
    @Override
    public void onPause() {
        super.onPause();

        if (isRecording) {
            // Stop countdown timer
            CountdownTimer timer = countdownTimer;
            // The timer's future is cancelled without interrupting a tick that is already running.
            // running is cleared so later checks see the timer as stopped.
            if (timer.running) {
                timer.future.cancel(false);
                timer.running = false;
            }

            runOnUiThread(new UiRunnable(this, 0));
        }

        // Disable orientation listener
        orientationListener.disable();

        // Release camera
        if (camera != null) {
            // The camera is released on every pause so that Camera.open in onResume can acquire it
            // again; setting it to null marks it as gone.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Resumes camera
     */
    @Override
    public void onResume() {
        super.onResume();

        orientationListener.enable();
        // Reopens whichever camera currentCameraId holds, so a switched or restored id takes
        // effect on each resume.
        openCamera(currentCameraId);
    }

    /**
     * Opens camera with specified ID
     */
    public final void openCamera(int cameraId) {
        // The parameters are read once, edited through the rest of this method and written back
        // with setParameters before the pipeline is built.
        camera = Camera.open(cameraId);
        Camera.Parameters params = camera.getParameters();
        int orientation = getResources().getConfiguration().orientation;

        // Set camera rotation based on current orientation
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // In any orientation other than landscape, the capture rotation is 270 for the front
            // camera and 90 for the back camera.
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(currentCameraId, cameraInfo);
            params.set("orientation", "portrait");

            if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                params.set("rotation", 270);
                isPortrait = true;
                // The front preview uses 360 minus the sensor orientation; for example, a sensor
                // orientation of 270 gives a display orientation of 90.
                camera.setDisplayOrientation(360 - cameraInfo.orientation);
            } else {
                params.set("rotation", 90);
                isPortrait = true;
                camera.setDisplayOrientation(cameraInfo.orientation);
            }
            renderView.setOrientation(0);
        } else {
            int rotation = 0;
            // Only the 270-degree display rotation turns the landscape preview by 180 degrees;
            // rotations of 0, 90 and 180 all use 0.
            switch (getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    rotation = 90;
                    break;
                case Surface.ROTATION_180:
                    rotation = 180;
                    break;
                case Surface.ROTATION_270:
                    rotation = 270;
                    break;
            }

            if (rotation == 270) {
                params.set("orientation", "landscape");
                camera.setDisplayOrientation(180);
                renderView.setOrientation(1);
            } else {
                params.set("orientation", "landscape");
                camera.setDisplayOrientation(0);
                renderView.setOrientation(1);
            }
        }

        // Get screen dimensions
        Point screenSize = new Point();
        // getSize gives the display size in the current orientation.
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        int targetWidth = screenSize.x;
        int targetHeight = screenSize.y;

        // Swap dimensions on portrait
        if (isPortrait) {
            // In portrait the two sides are swapped so the target is wider than it is tall,
            // matching the landscape-shaped preview sizes the camera reports. For example,
            // 1080x2340 becomes 2340 wide by 1080 high.
            int temp = targetWidth;
            targetWidth = targetHeight;
            targetHeight = temp;
        }

        // Clamp to maximum resolution
        int MAX_RESOLUTION = 1920;
        // Each side is clamped separately, to 1920 wide and 1080 high, so 2340x1080 becomes
        // 1920x1080.
        if (targetWidth > MAX_RESOLUTION) targetWidth = MAX_RESOLUTION;
        if (targetHeight > 1080) targetHeight = 1080;

        List<Camera.Size> supportedSizes = params.getSupportedPreviewSizes();
        Camera.Size bestSize = null;

        if (supportedSizes != null) {
            // Worked example: a 1920x1080 target has a ratio of about 1.78. Both 1920x1080 and
            // 1280x720 are within the tolerance, and 1920x1080 wins with a height difference of 0.
            // 640x480, with a ratio of about 1.33, is outside the 0.1 tolerance.
            double targetRatio = (double) targetWidth / targetHeight;
            double minDiff = Double.MAX_VALUE;

            // Find size with closest aspect ratio
            for (Camera.Size size : supportedSizes) {
                double ratio = (double) size.width / size.height;
                // Among sizes within 0.1 of the target ratio, the one with height closest to the
                // target height wins; the strict less-than keeps the earliest of equal candidates.
                if (Math.abs(ratio - targetRatio) <= 0.1 &&
                        Math.abs(size.height - targetHeight) < minDiff) {
                    bestSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }

            // Fallback to closest height
            if (bestSize == null) {
                // When no size is near the ratio, the closest height alone decides, whatever the
                // shape.
                minDiff = Double.MAX_VALUE;
                for (Camera.Size size : supportedSizes) {
                    if (Math.abs(size.height - targetHeight) < minDiff) {
                        bestSize = size;
                        minDiff = Math.abs(size.height - targetHeight);
                    }
                }
            }
        }

        // Set preview and picture sizes
        Config.previewHeight = bestSize.height;
        // The chosen size is stored in the static Config fields, so other code reading Config sees
        // it, and it is used for both the preview size and the picture size.
        Config.previewWidth = bestSize.width;
        params.setPreviewSize((int) Config.previewWidth, (int) Config.previewHeight);
        params.setPictureSize((int) Config.previewWidth, (int) Config.previewHeight);
        params.setJpegQuality(100);

        // Set auto flash if available
        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains("auto")) {
            // Flash and focus modes are set only when the camera lists them, because setParameters
            // throws on values the camera does not support.
            params.setFlashMode("auto");
        }

        // Set continuous picture focus if available
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains("continuous-picture")) {
            params.setFocusMode("continuous-picture");
        }

        camera.setParameters(params);

        // Configure filter pipeline
        filterPipeline.setSize((int) Config.previewHeight, (int) Config.previewWidth);

        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        Preset preset = Presets.DEFAULT;
        // The builder wraps the camera and the preview size read back from the camera after
        // setParameters.
        CameraBuilder cameraBuilder = new CameraBuilder(camera, previewSize);

        // Add camera filter
        Filter filter = cameraFilter;
        // The contains check keeps cameraFilter from being added twice; it is given the default
        // preset before it joins.
        if (filter != null && !cameraBuilder.filters.contains(filter)) {
            filter.preset = Presets.DEFAULT;
            cameraBuilder.filters.add(filter);
        }

        // Set output path and flags
        cameraBuilder.outputPath = videoPath;
        cameraBuilder.useAudio = true;
        cameraBuilder.useVideo = true;

        // Build filter pipeline
        filterPipeline = cameraBuilder.build(renderView);

        // Find overlay filter
        for (Output output : filterPipeline.outputs) {
            // If several outputs are OverlayFilter instances, the last one found is kept.
            if (output instanceof OverlayFilter) {
                overlayFilter = (OverlayFilter) output;
            }
        }

        // Add overlay listener
        overlayFilter.setListener(new OverlayListener() {});
    }

    /**
     * Updates the background bitmap, takes the filter out of the pipeline and adds it again
     */
    public void removeFilter() {
        // The new background is pushed into the existing filter first. The filter is then unlinked
        // from the chain and added back with addNode at the end of this method.
        cameraFilter.updateBitmaps(getApplicationContext(), new Bitmap[]{backgroundBitmap});

        FilterPipeline pipeline = filterPipeline;
        BackgroundFilter filter = cameraFilter;

        // Remove filter from pipeline
        synchronized (pipeline) {
            // Locks are taken in a fixed order, pipeline first, then filters, then outputs or
            // listeners inside, so code holding the same locks cannot change the chain while it is
            // relinked.
            synchronized (pipeline.filters) {
                if (filter != null && pipeline.filters.contains(filter) && pipeline.input != null) {
                    // The index is read before removal; the branches below reconnect the
                    // neighbours of that position so the chain stays unbroken.
                    int filterIndex = pipeline.filters.indexOf(filter);
                    pipeline.filters.remove(filter);

                    // If it was the only filter, the input is wired straight to every output.
                    if (pipeline.filters.isEmpty()) {
                        pipeline.input.removeTarget(filter);
                        synchronized (pipeline.outputs) {
                            for (Output output : pipeline.outputs) {
                                filter.removeTarget(output);
                                pipeline.input.addTarget(output);
                            }
                        }
                    } else if (filterIndex == 0) {
                        // Removed from the front: the input now feeds the filter that moved to
                        // index 0.
                        Node firstFilter = pipeline.filters.get(0);
                        pipeline.input.removeTarget(filter);
                        filter.removeTarget(firstFilter);
                        pipeline.input.addTarget(firstFilter);
                    } else if (filterIndex > pipeline.filters.size() - 1) {
                        // Removed from the end: filterIndex now equals the new size. For [A, B,
                        // C], removing C at index 2 leaves size 2, and 2 > 1 picks this branch, so
                        // B then feeds the outputs.
                        Node lastFilter = pipeline.filters.get(pipeline.filters.size() - 1);
                        lastFilter.removeTarget(filter);
                        synchronized (pipeline.outputs) {
                            for (Output output : pipeline.outputs) {
                                filter.removeTarget(output);
                                lastFilter.addTarget(output);
                            }
                        }
                    } else {
                        // Removed from the middle: for [A, B, C], removing B at index 1 links A
                        // straight to C, which now sits at index 1.
                        Node previousFilter = pipeline.filters.get(filterIndex - 1);
                        Node nextFilter = pipeline.filters.get(filterIndex);
                        previousFilter.removeTarget(filter);
                        filter.removeTarget(nextFilter);
                        previousFilter.addTarget(nextFilter);
                    }

                    // After relinking, the node is removed from the pipeline and each registered
                    // listener is told through onRemoved.
                    pipeline.removeNode(filter);
                    synchronized (pipeline.listeners) {
                        for (FilterPipeline.Listener listener : pipeline.listeners) {
                            listener.onRemoved();
                        }
                    }
                }
            }
        }

        // Re-add filter to pipeline
        filterPipeline.addNode(cameraFilter);
    }

    /**
     * Inner class to handle orientation changes
     */
    public class OrientationListener extends OrientationEventListener {
        /**
         * Created in onCreate, enabled in onResume and disabled in onPause, so it updates
         * lastOrientation only while the screen is resumed.
         */
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN is ignored so the last
            // orientation stays.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }

            VideoCamera context = VideoCamera.this;
            // lastOrientation changes only after a move of at least 50 degrees, measured the short
            // way round the circle. For example, going from 350 to 10 gives min(340, 20) = 20, so
            // the old value stays.
            int lastOrientation = context.lastOrientation;

            // Starts at 1 so that with no previous value (-1) any reading is accepted.
            int orientationDiff = 1;
            if (lastOrientation != -1) {
                int diff = Math.min(Math.abs(orientation - lastOrientation),
                        360 - Math.abs(orientation - lastOrientation));
                orientationDiff = (diff >= 50) ? 1 : 0;
            }

            if (orientationDiff != 0) {
                // Adding 45 before integer division rounds to the nearest multiple of 90. For
                // example, 100 gives 145/90 = 1, so 90, and 350 gives 395/90 = 4, so 360, which
                // the % 360 below turns into 0.
                orientation = 90 * ((orientation + 45) / 90);
            }

            context.lastOrientation = orientationDiff != 0 ?
                    orientation % 360 : lastOrientation;
        }
    }
}
