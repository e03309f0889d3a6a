// Stand-in for the GL pipeline's camera input (a renderer is not rebuilt here): it starts the
// camera's preview and turns the latest preview frame into the bitmap the chain renders; before
// the first frame arrives the frame is black.
package preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import app.render.FilterNode;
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
        Bitmap frame = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        byte[] data = latest;
        if (data == null) {
            frame.eraseColor(0xFF000000);
            return frame;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(data, ImageFormat.NV21, previewSize.width, previewSize.height, null)
                .compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), 90, jpeg);
        Bitmap sensor = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        if (sensor == null) {
            frame.eraseColor(0xFF000000);
            return frame;
        }
        Canvas canvas = new Canvas(frame);
        Matrix matrix = new Matrix();
        matrix.postRotate(90f * rotation, sensor.getWidth() / 2f, sensor.getHeight() / 2f);
        boolean turned = rotation % 2 != 0;
        float rotatedWidth = turned ? sensor.getHeight() : sensor.getWidth();
        float rotatedHeight = turned ? sensor.getWidth() : sensor.getHeight();
        matrix.postTranslate((rotatedWidth - sensor.getWidth()) / 2f, (rotatedHeight - sensor.getHeight()) / 2f);
        matrix.postScale(frame.getWidth() / rotatedWidth, frame.getHeight() / rotatedHeight);
        canvas.drawBitmap(sensor, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return frame;
    }
}
