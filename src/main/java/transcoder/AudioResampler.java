package transcoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;

/**
 * Carries decoded audio from the decoder to the encoder: queues the decoder's output buffers
 * and keeps the samples that did not fit into one encoder input (overflowBuffer). The channel
 * counts and remixer are set by the caller once the decoded format is known.
 */
public final class AudioResampler {
    // Room for the samples left over from one decoded buffer (16-bit).
    private static final int OVERFLOW_BYTES = 1 << 20;

    public final MediaCodec decoder;
    public final MediaCodec encoder;
    public final MediaFormat encodeFormat;
    public MediaFormat decodedFormat;
    public int inputSampleRate;
    public int inputChannelCount;
    public int outputChannelCount;
    public ChannelMixer remixer = ChannelMixer.NONE;
    public final ArrayDeque<AudioBuffer> emptyBuffers = new ArrayDeque<>();
    public final ArrayDeque<AudioBuffer> filledBuffers = new ArrayDeque<>();
    public final AudioBuffer overflowBuffer = new AudioBuffer();

    public AudioResampler(MediaCodec decoder, MediaCodec encoder, MediaFormat encodeFormat) {
        this.decoder = decoder;
        this.encoder = encoder;
        this.encodeFormat = encodeFormat;
        overflowBuffer.data = ByteBuffer.allocateDirect(OVERFLOW_BYTES).order(ByteOrder.nativeOrder()).asShortBuffer();
        // Empty until samples overflow.
        overflowBuffer.data.limit(0);
    }

    // Queues a decoder output buffer (index -1: end of stream) for the encoder. Its samples are
    // read in the buffer's own byte order, as the encoder input is written, so bytes pass unswapped.
    public void queueDecodedBuffer(int bufferIndex, long presentationTimeUs) {
        AudioBuffer buffer = emptyBuffers.poll();
        if (buffer == null) {
            buffer = new AudioBuffer();
        }
        buffer.bufferIndex = bufferIndex;
        buffer.presentationTimeUs = presentationTimeUs;
        buffer.data = bufferIndex == -1 ? null
                : decoder.getOutputBuffer(bufferIndex).asShortBuffer();
        filledBuffers.add(buffer);
    }
}
