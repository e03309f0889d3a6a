/*
 * Shows a live camera preview whose frames pass through a chroma-key filter drawn over a
 * background bitmap, and records the output to an MP4 file in the public Movies folder. onCreate
 * builds the views, a placeholder FrameRenderer, the filter with a default background and the
 * output path. onResume enables the orientation listener and calls openCamera, which opens the
 * camera, picks a preview size, rebuilds the pipeline through PreviewBuilder and takes its
 * VideoRecorder. onPause ends any recording, then releases the camera so that the next onResume
 * can open it again. The camera id survives restarts through the saved instance state.
 */
package maa.video_background_remover.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Surface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.ListenerAdapter;

import actions.DeferredActionTask;

import base.HostActivity;

import app.callbacks.BackgroundSelectionListener;
import app.callbacks.ButtonClickRunnable;
import app.callbacks.CameraClickListener;
import app.callbacks.CameraFlowCallback;
import app.callbacks.CameraModeListener;
import app.callbacks.CameraOrientationListener;
import callbacks.FilePickerOptions;

import app.filter.ChromaKeyFilter;

import com.bumptech.glide.d_2;
import app.util.Utils;

import app.dialogs.LoadingDialog;
import app.dialogs.MediaChooserDialog;

import app.ads.AdManager;
import app.ads.Stopwatch;

import locale.LocaleWrapper;

import maa.video_background_remover.R;
import maa.video_background_remover.ui.views.StickySwitch;
import maa.video_background_remover.utils.bitmaputils.BitmapHelper;
import maa.video_background_remover.utils.ezfilter.core.environment.SurfaceFitView;

import picker.FilePicker;
import picker.FilePickerCallback;

import preview.PreviewBuilder;

import processing.ProcessingDefaults;

import recording.VideoRecorder;

import rendering.FrameListener;
import rendering.FrameRenderer;
import rendering.FrameStage;

import scaling.ScaleType;

import tasks.TaskBuilder;

import tools.AppContext;
import tools.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraActivity extends HostActivity {

    private static final int MODE_VIDEO = 2;

    public AdManager adManager;

    public ChromaKeyFilter processor;
    /**
     * Starts at MODE_VIDEO.
     */
    public int mode = MODE_VIDEO;
    public boolean isRecording = false;
    public Animation blinkAnimation;
    public SurfaceFitView renderView;
    public File outputFile;
    public FilePicker imagePicker;

    public ImageView switchCameraButton, addMediaButton;
    public ImageView recordButton, handFreeButton;

    public StickySwitch modeSwitcher;
    public CameraOrientationListener orientationListener;
    public TextView timerText;
    /**
     * Defaults to the front camera, but onCreate always overwrites it from the intent or the saved
     * state.
     */
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public LoadingDialog videoSaver;
    public MediaChooserDialog dialog;
    public Camera camera;
    public VideoRecorder videoRecorder;
    public FrameRenderer pipeline;
    public int snappedOrientation;
    /**
     * Set by openCamera in portrait so that the screen's long side is compared with the preview
     * width. No shown code sets it back to false.
     */
    public boolean swapDimensions = false;

    public LinearLayout timerLayout;
    public Stopwatch recordTimer;
    public Bitmap backgroundBitmap;
    /**
     * videoPath is the absolute path of outputFile. It is the recorder's output path and the file
     * handed to ShareActivity.
     */
    public String videoPath, imagePath;

    /**
     * Sends one path under "srcPath": videoPath when isVideo is true, otherwise imagePath. isVideo
     * is also passed on so ShareActivity can tell which kind of file it got.
     */
    public static void openShareScreen(CameraActivity context, boolean isVideo) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("srcPath", isVideo ? context.videoPath : context.imagePath);
        intent.putExtra("isVideo", isVideo);
        context.startActivity(intent);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The locale wrapper is applied before super, so every resource lookup of this activity
        // goes through the wrapped context.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    /**
     * Needs renderView, pipeline and processor from onCreate. Each call replaces pipeline and
     * videoRecorder. It opens the camera from the argument, but reads CameraInfo for the field
     * cameraId. onResume passes the field, so both are the same there.
     */
    public final void openCamera(int cameraId) {
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        int screenOrientation = getResources().getConfiguration().orientation;

        // Any orientation other than landscape, including undefined, takes the portrait branch.
        if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            Camera.CameraInfo info =
                    new Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraId, info);

            int orientation = 0;
            int rotation = 0;
            parameters.set("orientation", "portrait");

            // Front camera: display orientation is 360 minus the sensor orientation, so a sensor
            // at 270 gives 90. Back camera: the sensor orientation is used as is, for example 90.
            if (this.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                orientation = 360 - info.orientation;
                rotation = 270;
            } else {
                orientation = info.orientation;
                rotation = 90;
            }

            parameters.set("rotation", rotation);
            swapDimensions = true;
            camera.setDisplayOrientation(orientation);
            renderView.setOrientation(0);
        } else {

            int rotation = getWindowManager().getDefaultDisplay().getRotation();

            // Reverse landscape (ROTATION_270) turns the preview by 180. Any other landscape
            // rotation uses 0. Both give the render view orientation 1.
            if (rotation == Surface.ROTATION_270) {
                parameters.set("orientation", "landscape");
                camera.setDisplayOrientation(180);
                renderView.setOrientation(1);
            } else {
                parameters.set("orientation", "landscape");
                camera.setDisplayOrientation(0);
                renderView.setOrientation(1);
            }
        }

        // Target size is the screen size, swapped in portrait and capped at 1920x1080. For
        // example, a 1080x2340 portrait screen becomes 2340x1080, then 1920x1080, which is a ratio
        // of 1.78.
        Display display1 = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display1.getSize(size);
        int width = size.x;
        int height = size.y;

        if (swapDimensions) {
            int temp = width;
            width = height;
            height = temp;
        }

        int desiredWidth = 1920;
        int desiredHeight = 1080;

        if (width > desiredWidth) {
            width = desiredWidth;
        }

        if (height > desiredHeight) {
            height = desiredHeight;
        }

        Camera.Size previewSize = null;
        // Candidates are the supported preview sizes, and the chosen one is also applied as the
        // picture size. The first pass keeps only ratios within 0.1 of the target: 1920x1080
        // (1.78) stays, 1440x1080 (1.33) is skipped. Among those kept, the height closest to the
        // target wins.
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        double aspectRatio = (double) width / height;

        if (previewSizes != null) {
            double minDiff = Double.MAX_VALUE;
            for (Camera.Size size1 : previewSizes) {
                double ratio = (double) size1.width / size1.height;
                if (Math.abs(ratio - aspectRatio) > 0.1) {
                    continue;
                }
                if (Math.abs(size1.height - height) < minDiff) {
                    previewSize = size1;
                    minDiff = Math.abs(size1.height - height);
                }
            }

            // Fallback when no supported size is within 0.1 of the ratio: the size with the
            // closest height wins, whatever its ratio. On equal height differences the earlier
            // size in the list stays, because the check is strict.
            if (previewSize == null) {
                minDiff = Double.MAX_VALUE;
                for (Camera.Size size1 : previewSizes) {
                    if (Math.abs(size1.height - height) < minDiff) {
                        previewSize = size1;
                        minDiff = Math.abs(size1.height - height);
                    }
                }
            }
        }

        // The chosen size is written to d_2.frameWidth and d_2.frameHeight. It is then read back
        // from there for the preview size, the picture size and the pipeline.
        d_2.frameHeight = previewSize.height;
        d_2.frameWidth = previewSize.width;

        parameters.setPreviewSize((int) d_2.frameWidth, (int) d_2.frameHeight);
        parameters.setPictureSize((int) d_2.frameWidth, (int) d_2.frameHeight);
        parameters.setJpegQuality(100);
        // Flash and focus modes are set only when the camera lists them as supported. An
        // unsupported value would make setParameters throw.
        List<String> FlashModes = parameters.getSupportedFlashModes();

        if (FlashModes != null && FlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        }

        List<String> focusModes = parameters.getSupportedFocusModes();

        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        camera.setParameters(parameters);
        // The pipeline held at this point gets the frame size and prepare() before builder.build
        // below replaces it.
        pipeline.frameHeight = (int) d_2.frameHeight;
        pipeline.frameWidth = (int) d_2.frameWidth;
        pipeline.prepare();
        // The preview size is read back from the camera after setParameters, not taken from
        // previewSize, so the builder gets the size the camera actually accepted.
        Camera.Size size1 = camera.getParameters().getPreviewSize();

        PreviewBuilder builder = new PreviewBuilder();
        builder.camera = camera;
        builder.previewSize = size1;
        builder.setFilter(processor);
        builder.outputPath = videoPath;
        builder.fitPreview = true;
        builder.fillPreview = true;
        pipeline = builder.build(renderView);
        ArrayList listeners = pipeline.frameListeners;
        int size2 = listeners.size();

        // If several VideoRecorder listeners exist, the last one wins. If none exists,
        // videoRecorder keeps its earlier value.
        for (int i = 0; i < size2; i++) {
            FrameListener listener = (FrameListener) listeners.get(i);
            if (listener instanceof VideoRecorder) {
                videoRecorder = (VideoRecorder) listener;
            }
        }

        videoRecorder.listener = new BackgroundSelectionListener(this);
    }

    /**
     * Refreshes the filter's inputs from backgroundBitmap, then moves the filter out of the
     * renderer chain and adds it back. Locks are taken in the order renderer, filters, then
     * frameListeners or filterObservers.
     */
    public final void detachProcessor() {
        Bitmap[] bitmaps = new Bitmap[1];
        bitmaps[0] = backgroundBitmap;
        processor.context = getApplicationContext();
        processor.textureCount = 2;
        processor.textureIds = new int[1];
        processor.textureUnits = new int[1];
        processor.bitmaps = bitmaps;

        // take the filter out of the chain and reconnect its neighbours
        FrameRenderer renderer = pipeline;
        FrameStage filter = processor;
        synchronized (renderer) {
            synchronized (renderer.filters) {
                // Nothing is unlinked if the filter is not in the chain or the renderer has no
                // input. The filter is still passed to addFilter at the end.
                if (filter != null && renderer.filters.contains(filter) && renderer.input != null) {
                    int index = renderer.filters.indexOf(filter);
                    renderer.filters.remove(filter);
                    // The filter was the only one, so the renderer input feeds every frame
                    // listener directly.
                    if (renderer.filters.isEmpty()) {
                        renderer.input.removeTarget(filter);
                        synchronized (renderer.frameListeners) {
                            ArrayList frameListeners = renderer.frameListeners;
                            int count = frameListeners.size();
                            for (int i = 0; i < count; i++) {
                                FrameListener listener = (FrameListener) frameListeners.get(i);
                                filter.removeTarget(listener);
                                renderer.input.addTarget(listener);
                            }
                        }
                    } else if (index == 0) {
                        FrameStage next = (FrameStage) renderer.filters.get(0);
                        renderer.input.removeTarget(filter);
                        filter.removeTarget(next);
                        renderer.input.addTarget(next);
                    } else if (index > renderer.filters.size() - 1) {
                        ArrayList filters = renderer.filters;
                        FrameStage previous = (FrameStage) filters.get(filters.size() - 1);
                        previous.removeTarget(filter);
                        synchronized (renderer.frameListeners) {
                            ArrayList frameListeners = renderer.frameListeners;
                            int count = frameListeners.size();
                            for (int i = 0; i < count; i++) {
                                FrameListener listener = (FrameListener) frameListeners.get(i);
                                filter.removeTarget(listener);
                                previous.addTarget(listener);
                            }
                        }
                    } else {
                        FrameStage previous = (FrameStage) renderer.filters.get(index - 1);
                        FrameStage next = (FrameStage) renderer.filters.get(index);
                        previous.removeTarget(filter);
                        filter.removeTarget(next);
                        previous.addTarget(next);
                    }
                    renderer.releaseFilter(filter);
                    // Any registered observer makes this block throw, so the filter is only
                    // re-added below when filterObservers is empty.
                    synchronized (renderer.filterObservers) {
                        Iterator iterator = renderer.filterObservers.iterator();
                        if (iterator.hasNext()) {
                            // registered observers are not of a type that can be notified
                            if (iterator.next() == null) {
                                throw new NullPointerException();
                            }
                            throw new ClassCastException();
                        }
                    }
                }
            }
        }
        // The filter goes back in through addFilter with the refreshed bitmap array.
        pipeline.addFilter(processor);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked here. Every result goes to the picker, with a
        // DeferredActionTask tied to this activity.
        imagePicker.onActivityResult(requestCode, resultCode, data, CameraActivity.this, new DeferredActionTask(this, 5));
    }

    @Override
    public final void onBackPressed() {

        // While recording, Back does not close the screen. It posts ButtonClickRunnable action 1
        // on the UI thread instead.
        if (isRecording) {
            runOnUiThread(new ButtonClickRunnable(this, 1));
        } else {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Utils.applySystemBarStyle(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_camera);
        Utils.applyWindowInsets(this);
        Utils.setFullscreen(this);

        // A fresh start takes the id from the launching intent, defaulting to front. A recreation
        // takes it from the key that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            cameraId = getIntent().getIntExtra("currentCameraId", Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else {
            cameraId = savedInstanceState.getInt("currentCameraId");
        }

        // Output goes to Movies/<package>.videos. The file name embeds currentTimeMillis, for
        // example vbr_output_<millis>_.mp4, so each new activity instance writes its own file.
        File vbrDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES
                + "/" + AppContext.getPackageName().concat(".videos"));
        FileHelper.ensureDirectory(vbrDir);
        String filename = "vbr_output_" + System.currentTimeMillis() + "_.mp4";
        outputFile = new File(vbrDir, filename);
        renderView = findViewById(R.id.render_view);
        // A placeholder renderer that openCamera sizes and prepares before swapping in the one
        // built from the camera.
        pipeline = new FrameRenderer();
        renderView.setScaleType(ScaleType.CENTER_CROP);
        renderView.setRenderMode(1);
        switchCameraButton = findViewById(R.id.switchCamera);
        addMediaButton = findViewById(R.id.addMedia);
        recordButton = findViewById(R.id.redCircle);
        timerText = findViewById(R.id.timer);
        handFreeButton = findViewById(R.id.recordHandFree);
        // The stopwatch gets this activity and the timer TextView it updates.
        recordTimer = new Stopwatch();
        recordTimer.activity = CameraActivity.this;
        recordTimer.timerView = timerText;
        timerLayout = findViewById(R.id.timerLayout);
        modeSwitcher = findViewById(R.id.modeSwitcher);
        dialog = new MediaChooserDialog(getApplicationContext(), this);
        FilePickerOptions pickerOptions = new FilePickerOptions(this);
        pickerOptions.saveToFile = true;
        String folderName = AppContext.getString(R.string.app_name);
        imagePicker = new FilePicker(this, folderName, pickerOptions.saveToFile, (FilePickerCallback) pickerOptions.selectionCallback);
        videoSaver = new LoadingDialog(getApplicationContext(), this);
        orientationListener =
                new CameraOrientationListener(this, this);
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.infinity_animation);
        adManager = new AdManager(this);
        videoPath = outputFile.getAbsolutePath();
        // The default background is copied and flipped vertically. The same bitmap object feeds
        // the filter here and detachProcessor later.
        backgroundBitmap = BitmapHelper.flipVertical(AppContext.copyBitmap(AppContext.loadBitmap(R.drawable.default_bg)));
        processor = new ChromaKeyFilter(getApplicationContext(), backgroundBitmap);

        // Runs ListenerAdapter(5) on the worker scheduler and delivers its result on the result
        // scheduler to CameraFlowCallback action 1.
        TaskBuilder taskBuilder = new TaskBuilder();
        taskBuilder.source = new ListenerAdapter(5);
        taskBuilder.subscribeScheduler = ProcessingDefaults.workerScheduler();
        taskBuilder.observeScheduler = ProcessingDefaults.resultScheduler();
        taskBuilder.execute(new CameraFlowCallback(CameraActivity.this, 1));

        // The second constructor argument picks the action: 0 is hands-free record, 1 is switch
        // camera, 2 is add media.
        handFreeButton.setOnClickListener(new CameraClickListener(this, 0));
        switchCameraButton.setOnClickListener(new CameraClickListener(this, 1));
        modeSwitcher.setOnSelectedChangeListener(new CameraModeListener(this));
        addMediaButton.setOnClickListener(new CameraClickListener(this, 2));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Dialogs still showing when the activity is destroyed are dismissed here, so their
        // windows are not left attached to a dead activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (videoSaver != null && videoSaver.isShowing()) {
            videoSaver.dismiss();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (isRecording) {
            // The timer's future is cancelled without interrupting a running tick. It is marked
            // stopped before ButtonClickRunnable action 0 ends the recording.
            if (recordTimer.running) {
                recordTimer.future.cancel(false);
                recordTimer.running = false;
            }
            runOnUiThread(new ButtonClickRunnable(this, 0));
        }

        orientationListener.disable();
        // The camera is released and nulled on every pause, because onResume always calls
        // Camera.open again. Opening a camera this process still holds would fail.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        orientationListener.enable();
        openCamera(cameraId);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Writes the id under the same key that onCreate reads back.
        outState.putInt("currentCameraId", cameraId);
        super.onSaveInstanceState(outState);
    }
}
