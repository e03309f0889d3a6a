/*
 * Serves as a two-way factory for VideoEncoder. Kind 0 handles the encoder's output-format change:
 * it adds the codec's output format as the muxer track, keeps the track index and starts the
 * muxer. Any other kind builds a FrameRenderer sized to the encoder.
 */
package app.render;

import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.util.Log;

import app.functional.Unit;
import app.functional.ValueProvider;
import app.reflect.Checks;

public final class OutputFormatHandler implements ValueProvider {
    public final int kind;
    public final VideoEncoder encoder;

    public OutputFormatHandler(VideoEncoder videoEncoder, int kind) {
        this.kind = kind;
        this.encoder = videoEncoder;
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                MediaCodec mediaCodec = this.encoder.codec;
                // A second format change after the muxer has started throws rather than adding
                // another track, so the kind 0 path can succeed only once per encoder.
                if (this.encoder.muxerStarted) {
                    throw new RuntimeException("already muxer started!!!");
                }
                Log.d("VideoEncoder", "format changed " + mediaCodec.getOutputFormat() + " ");
                MediaMuxer mediaMuxer = this.encoder.muxer;
                Checks.requireValue(mediaMuxer);
                this.encoder.trackIndex = mediaMuxer.addTrack(mediaCodec.getOutputFormat());
                MediaMuxer mediaMuxer2 = this.encoder.muxer;
                Checks.requireValue(mediaMuxer2);
                mediaMuxer2.start();
                this.encoder.muxerStarted = true;
                return Unit.INSTANCE;
            default:
                return new FrameRenderer(this.encoder.width, this.encoder.height);
        }
    }
}
