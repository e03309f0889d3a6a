package app.codec;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

import app.render.VideoEncoder;

/**
 * Kind 1 writes one encoded output buffer of the encoder's codec to its muxer and gives the
 * buffer back to the codec.
 */
public final class OutputBufferHandler {
    public final VideoEncoder encoder;
    public final int kind;

    public OutputBufferHandler(VideoEncoder encoder, int kind) {
        this.encoder = encoder;
        this.kind = kind;
    }

    public final void handle(int index) {
        MediaCodec codec = this.encoder.codec;
        MediaCodec.BufferInfo bufferInfo = this.encoder.getBufferInfo();
        ByteBuffer buffer = codec.getOutputBuffer(index);
        // Codec config data (flag 2) reaches the muxer through the track format, not as a sample.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            bufferInfo.size = 0;
        }
        // The muxer takes samples only once the format change has started it.
        if (bufferInfo.size != 0 && this.encoder.muxerStarted) {
            MediaMuxer muxer = this.encoder.muxer;
            buffer.position(bufferInfo.offset);
            buffer.limit(bufferInfo.offset + bufferInfo.size);
            muxer.writeSampleData(this.encoder.trackIndex, buffer, bufferInfo);
        }
        codec.releaseOutputBuffer(index, false);
    }
}
