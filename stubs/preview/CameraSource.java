// Stand-in for the GL pipeline's camera input (a renderer is not rebuilt here): it starts the
// camera's preview and turns the latest preview frame into the bitmap the chain renders; before
// the first frame arrives the frame is black.
package preview;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import app.render.FilterNode;
import maa.video_background_remover.utils.camerasegmentationutils.BitmapUtils;
import rendering.FrameRenderer;

public class CameraSource extends FilterNode implements FrameRenderer.FrameSource, Camera.PreviewCallback {

    public final Camera camera;
    public final Camera.Size previewSize;
    /** Quarter turns from the sensor's frame to the output. */
    public final int rotation;
    private volatile byte[] latest;

    public CameraSource(Camera camera, Camera.Size previewSize, int rotation) {
        this.camera = camera;
        this.previewSize = previewSize;
        this.rotation = rotation;
    }

    /** Starts the preview into a texture of its own; frames arrive through onPreviewFrame. */
    public void start() {
        try {
            camera.setPreviewCallback(this);
            camera.setPreviewTexture(new SurfaceTexture(false));
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        latest = data;
    }

    @Override
    public Bitmap nextFrame(int width, int height) {
        byte[] data = latest;
        if (data == null) {
            Bitmap frame = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFF000000);
            return frame;
        }
        // The project's own NV21 conversion, turned to the output, then scaled to its size.
        Bitmap sensor = BitmapUtils.getBitmap(data, previewSize.width, previewSize.height, 90 * rotation);
        return Bitmap.createScaledBitmap(sensor, Math.max(1, width), Math.max(1, height), true);
    }
}
