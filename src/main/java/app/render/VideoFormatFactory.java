/*
 * Builds the H.264 ("video/avc") encoder format at the encoder's width and height. It uses surface
 * input, a bit rate of 1,200,000 bits per second, the given frame rate and a key frame every 5
 * seconds.
 */
package app.render;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Size;

import app.functional.ValueProvider;
import app.reflect.Checks;

public final class VideoFormatFactory implements ValueProvider {
    public final VideoEncoder encoder;
    public final float frameRate;

    public VideoFormatFactory(VideoEncoder videoEncoder, float frameRate) {
        this.encoder = videoEncoder;
        this.frameRate = frameRate;
    }

    @Override
    public final Object create() {
        Size size = new Size(this.encoder.width, this.encoder.height);
        MediaFormat createVideoFormat = MediaFormat.createVideoFormat("video/avc", size.getWidth(), size.getHeight());
        Checks.requireExpression(createVideoFormat, "createVideoFormat(...)");
        createVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        createVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, 1200000);
        // The rate is stored as a float, so encodeFrame reads it back with getFloat. At 30 fps,
        // frame 1 gets 10^12 / 30000 = 33,333,333 ns.
        createVideoFormat.setFloat(MediaFormat.KEY_FRAME_RATE, this.frameRate);
        createVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
        return createVideoFormat;
    }
}
