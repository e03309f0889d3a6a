package maa.video_background_remover.utils.camerasegmentationutils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Holds the GraphicOverlay that shows the camera frames: starts and stops the CameraSource, tells
 * the overlay the frame size and facing, and tells OnSize the frame size (portrait order, the
 * smaller side first) each time it is laid out with a running camera.
 */
public class CameraSourcePreview extends FrameLayout {

    /** Told the camera frame size. */
    public interface OnSize {
        void getCurrentSize(int width, int height);
    }

    private CameraSource cameraSource;
    private OnSize onSize;
    private boolean running;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSize(OnSize onSize) {
        this.onSize = onSize;
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        if (cameraSource == null) {
            stop();
            return;
        }
        this.cameraSource = cameraSource;
        cameraSource.start();
        running = true;
        Size size = cameraSource.getPreviewSize();
        int rotation = cameraSource.getRotationDegrees();
        boolean upright = rotation % 180 == 0;
        overlay.setImageSourceInfo(upright ? size.getWidth() : size.getHeight(), upright ? size.getHeight() : size.getWidth(),
                cameraSource.getCameraFacing() == CameraSource.CAMERA_FACING_FRONT);
        overlay.clear();
        requestLayout();
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
        running = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (running && onSize != null && cameraSource.getPreviewSize() != null) {
            Size size = cameraSource.getPreviewSize();
            onSize.getCurrentSize(Math.min(size.getWidth(), size.getHeight()), Math.max(size.getWidth(), size.getHeight()));
        }
    }
}
