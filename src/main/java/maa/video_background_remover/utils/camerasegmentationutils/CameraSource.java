package maa.video_background_remover.utils.camerasegmentationutils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the (legacy) camera's preview and hands each preview frame, as an upright Bitmap, to the
 * frame processor, which draws its result on the GraphicOverlay. The preview itself goes to an
 * unseen texture: the overlay shows the frames.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private static final String TAG = "CameraSource";
    // The preview size asked for (sensor orientation) and the number of frame buffers.
    private static final int REQUESTED_WIDTH = 640;
    private static final int REQUESTED_HEIGHT = 480;
    private static final int BUFFER_COUNT = 3;
    private static final int DUMMY_TEXTURE_NAME = 100;

    protected final Activity activity;
    private final GraphicOverlay graphicOverlay;
    private final Object processorLock = new Object();
    private VisionProcessorBase<?> frameProcessor;
    private Camera camera;
    private int facing = CAMERA_FACING_BACK;
    private int rotationDegrees;
    private Size previewSize;
    private SurfaceTexture dummySurfaceTexture;
    private ExecutorService frameExecutor;
    // Set while a frame is being converted and processed; frames that come meanwhile are dropped.
    private final AtomicBoolean busy = new AtomicBoolean();

    public CameraSource(Activity activity, GraphicOverlay graphicOverlay) {
        this.activity = activity;
        this.graphicOverlay = graphicOverlay;
        graphicOverlay.clear();
    }

    /** Opens the camera of the set facing and starts its preview; frames go to the processor. */
    public synchronized CameraSource start() throws IOException {
        if (camera != null) {
            return this;
        }
        camera = createCamera();
        dummySurfaceTexture = new SurfaceTexture(DUMMY_TEXTURE_NAME);
        camera.setPreviewTexture(dummySurfaceTexture);
        frameExecutor = Executors.newSingleThreadExecutor();
        camera.startPreview();
        return this;
    }

    /** Stops the preview and closes the camera; the processor stays. */
    public synchronized void stop() {
        if (frameExecutor != null) {
            frameExecutor.shutdownNow();
            frameExecutor = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallbackWithBuffer(null);
            camera.release();
            camera = null;
        }
        if (dummySurfaceTexture != null) {
            dummySurfaceTexture.release();
            dummySurfaceTexture = null;
        }
    }

    /** Stops the camera and the processor. */
    public void release() {
        graphicOverlay.clear();
        synchronized (processorLock) {
            stop();
            if (frameProcessor != null) {
                frameProcessor.stop();
            }
        }
    }

    /** CAMERA_FACING_BACK or CAMERA_FACING_FRONT; takes effect at the next start. */
    public synchronized void setFacing(int facing) {
        this.facing = facing;
    }

    public int getCameraFacing() {
        return facing;
    }

    /** The preview size in the sensor's orientation. */
    public Size getPreviewSize() {
        return previewSize;
    }

    /** How far frames are turned (clockwise) to be upright on the screen. */
    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public void setMachineLearningFrameProcessor(VisionProcessorBase<?> processor) {
        synchronized (processorLock) {
            if (frameProcessor != null) {
                frameProcessor.stop();
            }
            frameProcessor = processor;
            processor.setFrontCamera(facing == CAMERA_FACING_FRONT);
        }
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        synchronized (processorLock) {
            if (frameProcessor != null) {
                frameProcessor.setBackgroundBitmap(bitmap);
            }
        }
    }

    public void setFrontCamera(boolean frontCamera) {
        synchronized (processorLock) {
            if (frameProcessor != null) {
                frameProcessor.setFrontCamera(frontCamera);
            }
        }
    }

    public void setRecordMode(boolean record) {
        synchronized (processorLock) {
            if (frameProcessor != null) {
                frameProcessor.setRecordMode(record);
            }
        }
    }

    private Camera createCamera() throws IOException {
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = choosePreviewSize(parameters);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        Camera.Size chosen = camera.getParameters().getPreviewSize();
        previewSize = new Size(chosen.width, chosen.height);

        // Frames are turned by the sensor's angle against the display's rotation.
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        if (info.facing == CAMERA_FACING_FRONT) {
            rotationDegrees = (info.orientation + degrees) % 360;
            camera.setDisplayOrientation((360 - rotationDegrees) % 360);
        } else {
            rotationDegrees = (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(rotationDegrees);
        }

        camera.setPreviewCallbackWithBuffer(this::onPreviewFrame);
        int bufferSize = previewSize.getWidth() * previewSize.getHeight() * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
        for (int i = 0; i < BUFFER_COUNT; i++) {
            camera.addCallbackBuffer(new byte[bufferSize]);
        }
        return camera;
    }

    /** The supported size nearest the requested one, or null to keep the camera's own. */
    private static Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - REQUESTED_WIDTH) + Math.abs(size.height - REQUESTED_HEIGHT);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** Runs on the thread that opened the camera; the work goes to the frame thread. */
    private void onPreviewFrame(byte[] data, Camera camera) {
        ExecutorService executor;
        synchronized (this) {
            executor = frameExecutor;
        }
        if (executor == null || !busy.compareAndSet(false, true)) {
            camera.addCallbackBuffer(data);
            return;
        }
        int width = previewSize.getWidth();
        int height = previewSize.getHeight();
        int rotation = rotationDegrees;
        executor.execute(() -> {
            try {
                VisionProcessorBase<?> processor;
                synchronized (processorLock) {
                    processor = frameProcessor;
                }
                if (processor != null) {
                    processor.processFrame(BitmapUtils.getBitmap(data, width, height, rotation), graphicOverlay);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "Frame processing failed", e);
            } finally {
                busy.set(false);
                synchronized (CameraSource.this) {
                    if (this.camera == camera) {
                        camera.addCallbackBuffer(data);
                    }
                }
            }
        });
    }
}
