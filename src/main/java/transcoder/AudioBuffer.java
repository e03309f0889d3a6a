package transcoder;

import java.nio.ShortBuffer;

/** Decoded PCM samples held for the encoder: the decoder's output buffer index and its time. */
public final class AudioBuffer {
    // -1 marks the end of the stream.
    public int bufferIndex;
    public long presentationTimeUs;
    public ShortBuffer data;
}
