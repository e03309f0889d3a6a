package maa.video_background_remover.utils.camerasegmentationutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

/**
 * Base of a camera frame processor: detects in one frame at a time (a frame that comes in
 * meanwhile waits, a newer one replaces it) and hands each result to onSuccess on the main thread,
 * which puts graphics on the overlay.
 */
public abstract class VisionProcessorBase<T> {
    private static final String TAG = "VisionProcessorBase";

    private final ScopedExecutor executor = new ScopedExecutor(TaskExecutors.MAIN_THREAD);
    private boolean isShutdown;
    // The frame being detected in, and the newest frame that came in meanwhile.
    private Bitmap processingImage;
    private Bitmap latestImage;
    private GraphicOverlay latestOverlay;
    // The frame whose result onSuccess is drawing.
    private Bitmap originalCameraImage;

    protected VisionProcessorBase(Context context) {
    }

    public abstract Task<T> detectInImage(InputImage image);

    public abstract void onSuccess(T results, GraphicOverlay graphicOverlay);

    public abstract void onFailure(Exception e);

    public abstract void setBackgroundBitmap(Bitmap bitmap);

    public abstract void setRecordMode(boolean record);

    public abstract void setFrontCamera(boolean frontCamera);

    /** The camera frame of the result being drawn. */
    public Bitmap getOriginalCameraImage() {
        return originalCameraImage;
    }

    /** One upright camera frame (called on the camera's frame thread). */
    public synchronized void processFrame(Bitmap frame, GraphicOverlay graphicOverlay) {
        latestImage = frame;
        latestOverlay = graphicOverlay;
        if (processingImage == null) {
            processLatestImage();
        }
    }

    private synchronized void processLatestImage() {
        processingImage = latestImage;
        latestImage = null;
        if (processingImage != null && !isShutdown) {
            ProcessorResultListener listener = new ProcessorResultListener(this, latestOverlay, 0);
            detectInImage(InputImage.fromBitmap(processingImage, 0))
                    .addOnSuccessListener(executor, listener)
                    .addOnFailureListener(executor, listener);
        }
    }

    /** Drops results still on their way and takes no more frames. */
    public synchronized void stop() {
        executor.shutdown();
        isShutdown = true;
        processingImage = null;
        latestImage = null;
    }

    @SuppressWarnings("unchecked")
    private void draw(Bitmap image, GraphicOverlay overlay, Object results) {
        originalCameraImage = image;
        overlay.clear();
        onSuccess((T) results, overlay);
        overlay.postInvalidate();
    }

    /** A frame's result: drawn, then the frame that waited meanwhile is taken. */
    public static void handleDefaultSuccess(VisionProcessorBase processor, GraphicOverlay overlay, Object results) {
        processor.draw(processor.processingImage, overlay, results);
        processor.processLatestImage();
    }

    /** A result outside the frame sequence: only drawn. */
    public static void handleSecondarySuccess(VisionProcessorBase processor, GraphicOverlay overlay, Object results) {
        processor.draw(processor.originalCameraImage, overlay, results);
    }

    public static void handleFailure(VisionProcessorBase processor, GraphicOverlay overlay, Exception e) {
        Log.d(TAG, "Failed to process. Error: " + e.getLocalizedMessage());
        processor.onFailure(e);
        processor.processLatestImage();
    }
}
