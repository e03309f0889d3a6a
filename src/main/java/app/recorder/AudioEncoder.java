/*
 * Encodes microphone audio as the AAC track of a recording, on the thread MediaEncoder runs.
 * prepare builds the codec and the AudioRecord, and startRecording starts the microphone before
 * the thread. On that thread feed copies PCM into codec input buffers stamped with
 * presentationTimeUs, endOfInput queues the end-of-stream buffer, and releaseCodec stops the
 * microphone before the codec.
 */
package app.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.events.EventAdapter;

/** The audio track: AAC from the microphone (44.1 kHz mono, 16-bit PCM). */
public class AudioEncoder extends MediaEncoder {

    private static final String MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    /**
     * Each dequeue waits at most 10,000 µs, that is 10 ms.
     */
    private static final long TIMEOUT_US = 10000L;

    public AudioRecord audioRecord;

    public AudioEncoder(MediaMuxerWrapper muxer, EventAdapter eventAdapter) {
        super(muxer, eventAdapter);
    }

    @Override
    public void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        // The minimum buffer, raised to at least 2048 bytes, is doubled: a minimum of 3584 gives
        // 7168 bytes, one of 1024 gives 4096.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048) * 2;
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    @Override
    public synchronized void startRecording() {
        // The microphone runs before the thread starts, so the first feed already reads live
        // samples.
        audioRecord.startRecording();
        super.startRecording();
    }

    @Override
    protected void feed() {
        // With no input buffer free within 10 ms this round is skipped; the run loop drains output
        // and calls feed again.
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return;
        }
        ByteBuffer buffer = codec.getInputBuffer(index);
        buffer.clear();
        int read = audioRecord.read(buffer, buffer.capacity());
        // A negative read (an error code) is queued as an empty buffer, so the index still goes
        // back to the codec.
        codec.queueInputBuffer(index, 0, Math.max(read, 0), presentationTimeUs(), 0);
    }

    @Override
    protected void endOfInput() {
        // Up to 100 tries of 10 ms, about 1 s, to find a buffer for end-of-stream; if none frees
        // up, drain(true) stops after its own wait limit.
        for (int tries = 0; tries < 100; tries++) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                codec.queueInputBuffer(index, 0, 0, presentationTimeUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return;
            }
        }
    }

    @Override
    protected void releaseCodec() {
        // The field is cleared first, so a second call finds null and does nothing.
        AudioRecord record = audioRecord;
        audioRecord = null;
        if (record != null) {
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            record.release();
        }
        super.releaseCodec();
    }
}
