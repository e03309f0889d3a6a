/*
 * Runnable that carries out one save or capture step chosen by mode, on two untyped operands whose
 * types each mode fixes. Mode 1 registers a bitmap capture on a CameraActivity's frame renderer.
 * Mode 2 finishes a camera save on the UI side. Modes 3, 9 and 10 turn a view or editor into a
 * bitmap, write it to a file and report the path to a VideoProcessingResult. Any other mode does
 * nothing.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Supplier;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;
import com.google.common.collect.ImmutableCollection;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.SubscriberExceptionContext;
import com.google.common.util.concurrent.Callables;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.util.Date;

import app.capture.CaptureTarget;
import app.dialogs.LoadingDialog;
import app.editor.BackgroundRemoverFragment;
import app.editor.PreviewFragment;
import app.processing.ProcessingDefaults;
import app.render.FilterNode;
import rendering.FrameRenderer;
import app.tasks.VideoProcessingResult;
import app.util.AppContext;
import app.util.FileHelper;
import app.util.ToastHelper;

import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.AIBackgroundChangerActivity;
import maa.video_background_remover.ui.activities.CameraActivity;
import maa.video_background_remover.ui.activities.PhotoFilterActivity;

public final class ActionRunnable implements Runnable {

    public final int mode;

    public final Object first;
    public final Object second;

    /**
     * first and second must match the types the chosen mode casts them to; for example, mode 1
     * needs a CameraActivity and a VideoProcessingResult, and mode 2 needs a CameraFlowCallback
     * and a String path.
     */
    public ActionRunnable(Object first, Object second, int mode) {

        this.mode = mode;

        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {

        switch (mode) {

            case 1: {
                CameraActivity activity = (CameraActivity) this.first;
                VideoProcessingResult videoProcessingResult = (VideoProcessingResult) this.second;

                final FrameRenderer frameRenderer = activity.pipeline;
                final PhotoCallbacks captureListener = new PhotoCallbacks(activity, videoProcessingResult);
                int width = frameRenderer.outputWidth;
                int height = frameRenderer.outputHeight;
                // Captures from the last filter so the bitmap includes the whole chain; with no
                // filters it taps the source directly. If filters is empty and source is null,
                // lastNode is null, but the check below keeps it from being used.
                final FilterNode lastNode = !frameRenderer.filters.isEmpty() ? (FilterNode) frameRenderer.filters.get(frameRenderer.filters.size() - 1) : frameRenderer.source;
                final CaptureTarget target = new CaptureTarget();
                // The capture target renders at the renderer's output size in ARGB_8888 and gets a
                // OneShotCaptureCallback built from the renderer, listener, node and target.
                target.bitmapConfig = Bitmap.Config.ARGB_8888;
                target.setRenderSize(width, height);
                target.captureCallback = new OneShotCaptureCallback(frameRenderer, captureListener, lastNode, target);
                // Locks are taken renderer first, then pendingCaptures, and any other code holding
                // both must keep that order to avoid deadlock. A target already pending is not
                // added twice, and with no source nothing is registered for this call.
                synchronized (frameRenderer) {
                    synchronized (frameRenderer.pendingCaptures) {
                        if (!frameRenderer.pendingCaptures.contains(target) && frameRenderer.source != null) {
                            // The target is prepared, given rotation 0 and bound to the renderer's
                            // context before it joins lastNode and the pending list.
                            target.prepare();
                            target.rotation = 0;
                            target.attachContext(frameRenderer.renderContext);
                            lastNode.addTarget(target);
                            frameRenderer.pendingCaptures.add(target);
                        }
                    }
                }
                break;
            }

            case 2: {
                CameraFlowCallback callback = (CameraFlowCallback) this.first;
                String finalOutPath = (String) this.second;

                // Runs with a CameraFlowCallback and the saved file's path: hides the saving
                // dialog if it is up, scans the file, confirms with a toast and hides the mode
                // switcher.
                final CameraActivity activity = callback.activity;
                LoadingDialog loadingDialog = activity.videoSaver;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    activity.videoSaver.dismiss();
                }
                FileHelper.scanFile(finalOutPath);
                ToastHelper.showShort(R.string.image_saved);
                activity.modeSwitcher.setVisibility(View.GONE);
                // ActionCallback mode 1 with flag false makes CameraActivity open its share screen
                // with false once the interstitial closes or is unavailable.
                activity.adManager.loadInterstitial(new ActionCallback(activity, false, 1));

                break;
            }

            case 3: {
                PhotoFilterActivity activity = (PhotoFilterActivity) this.first;
                VideoProcessingResult result = (VideoProcessingResult) this.second;

                // The container view is drawn to a bitmap and saved under the public Pictures
                // directory in video_removal, with a name built from the current time, such as
                // video_removal_img_<millis>.png.
                Bitmap bitmap = AppContext.viewToBitmap(activity.mContainer);
                File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/video_removal");

                FileHelper.createDirectory(directory);

                File finalTempFile = new File(directory, "video_removal_img_" + System.currentTimeMillis() + ".png");

                final String finalPath = finalTempFile.getAbsolutePath();
                AppContext.saveBitmap(bitmap, finalPath);
                // onSuccess receives the absolute path of the new file.
                result.onSuccess(finalPath);

                break;
            }

            case 9: {
                BackgroundRemoverFragment backgroundRemoverFragment = (BackgroundRemoverFragment) this.first;
                VideoProcessingResult videoProcessingResult = (VideoProcessingResult) this.second;

                // Modes 9 and 10 differ only in the fragment type; each saves its editor's final
                // bitmap to a fresh path from ProcessingDefaults.newImagePath and reports that
                // path.
                final String finalPath = ProcessingDefaults.newImagePath();
                Bitmap finalBitmap = backgroundRemoverFragment.editorView.getFinalBitmap();
                AppContext.saveBitmap(finalBitmap, finalPath);
                videoProcessingResult.onSuccess(finalPath);

                break;
            }

            case 10: {
                PreviewFragment previewFragment = (PreviewFragment) this.first;
                VideoProcessingResult videoProcessingResult = (VideoProcessingResult) this.second;

                final String finalPath = ProcessingDefaults.newImagePath();
                Bitmap finalBitmap = previewFragment.editorView.getFinalBitmap();
                AppContext.saveBitmap(finalBitmap, finalPath);
                videoProcessingResult.onSuccess(finalPath);

                break;
            }

        }
    }

}
