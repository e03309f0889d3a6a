/*
 * Encodes the H.264 track of a recording from bitmaps drawn onto the codec's input surface.
 * frameAvailable, called from the rendering side, does the drawing, while feed on the encoder
 * thread only paces the drain loop. surfaceLock serialises drawing with the end-of-stream signal
 * and with releasing the surface, so no frame is drawn after either. Width and height are rounded
 * down to even values before prepare builds the codec from them.
 */
package app.recorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;

import app.events.EventAdapter;

/** The video track: H.264 from the rendered frames, drawn onto the encoder's input surface. */
public class VideoEncoder extends MediaEncoder {

    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 30;
    /**
     * Bit-rate factor: bits per pixel per frame.
     */
    private static final int BITS_PER_PIXEL_FRAME = 4;

    public final int width;
    public final int height;
    public Surface inputSurface;
    private final Object surfaceLock = new Object();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public VideoEncoder(MediaMuxerWrapper muxer, EventAdapter eventAdapter, int width, int height) {
        super(muxer, eventAdapter);
        // H.264 encoders want even sizes
        this.width = width & ~1;
        this.height = height & ~1;
    }

    @Override
    public void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // For 1280 × 720: 4 × 30 × 921,600 / 8 = 13,824,000 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, BITS_PER_PIXEL_FRAME * FRAME_RATE * width * height / 8);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // A key frame each second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface must be made after configure and before start.
        inputSurface = codec.createInputSurface();
        codec.start();
    }

    /** Draws one rendered frame, scaled to the video size, onto the input surface. */
    public void frameAvailable(Bitmap frame) {
        synchronized (surfaceLock) {
            Surface surface = inputSurface;
            // Frames arriving before capturing begins, after it stops or once the surface is
            // released are dropped.
            if (!capturing || surface == null) {
                return;
            }
            // An encoder's input surface takes hardware-drawn frames; lockCanvas may fail on it.
            Canvas canvas = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? surface.lockHardwareCanvas() : surface.lockCanvas(null);
            try {
                // A null source rectangle draws the whole bitmap, stretched to width × height
                // without keeping its shape.
                canvas.drawBitmap(frame, null, new Rect(0, 0, width, height), paint);
            } finally {
                // Unlocking in finally keeps the surface from staying locked if drawing throws.
                surface.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    protected void feed() {
        // frames arrive through frameAvailable; wait a frame's time before draining again
        try {
            // 1000 / 30 in integer division is 33 ms.
            Thread.sleep(1000L / FRAME_RATE);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    protected void endOfInput() {
        synchronized (surfaceLock) {
            // Held under the lock so no frame is being drawn while end-of-stream is signalled.
            codec.signalEndOfInputStream();
        }
    }

    @Override
    protected void releaseCodec() {
        // The surface is released and cleared under the lock, before the codec, so frameAvailable
        // finds null afterwards.
        synchronized (surfaceLock) {
            if (inputSurface != null) {
                inputSurface.release();
                inputSurface = null;
            }
        }
        super.releaseCodec();
    }
}
