package app.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.events.EventAdapter;

/**
 * One track of a recording: a MediaCodec encoder whose output a thread of its own drains into the
 * muxer. prepare builds the codec, startRecording starts the thread, stopRecording ends the
 * stream; the thread then drains what is left, releases the codec and tells the muxer.
 */
public abstract class MediaEncoder implements Runnable {

    private static final long TIMEOUT_US = 10000L;

    public final MediaMuxerWrapper muxer;
    public MediaCodec codec;
    public volatile boolean capturing;
    private Thread thread;
    private int trackIndex = -1;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    protected MediaEncoder(MediaMuxerWrapper muxer, EventAdapter eventAdapter) {
        this.muxer = muxer;
        muxer.addEncoder(this);
    }

    public abstract void prepare() throws IOException;

    /** Feeds input while capturing (audio reads the microphone; video is fed by frames). */
    protected abstract void feed();

    /** Marks the end of input once capturing stops. */
    protected abstract void endOfInput();

    public synchronized void startRecording() {
        capturing = true;
        thread = new Thread(this, getClass().getSimpleName());
        thread.start();
    }

    public synchronized void stopRecording() {
        if (thread == null) {
            // never started: nothing to drain
            releaseCodec();
            muxer.encoderStopped();
            return;
        }
        capturing = false;
    }

    @Override
    public void run() {
        try {
            while (capturing) {
                feed();
                drain(false);
            }
            endOfInput();
            drain(true);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            releaseCodec();
            muxer.encoderStopped();
        }
    }

    /** Presentation time in microseconds on the clock the video surface stamps its frames with. */
    protected long presentationTimeUs() {
        return System.nanoTime() / 1000L;
    }

    /** Writes what the codec has ready; at the end, waits (up to about 3 s) for the last buffer. */
    private void drain(boolean untilEnd) {
        int waits = 0;
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!untilEnd || ++waits > 300) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                trackIndex = muxer.addTrack(format);
                // Samples written before every track is in are dropped, and the first video one is
                // the key frame: wait (while capturing) for the muxer to start.
                while (capturing && !muxer.isStarted()) {
                    SystemClock.sleep(10L);
                }
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // already carried by the track's format
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size > 0 && data != null && trackIndex >= 0) {
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    protected void releaseCodec() {
        MediaCodec current = codec;
        codec = null;
        if (current != null) {
            try {
                current.stop();
            } catch (RuntimeException ignored) {
                // not started
            }
            current.release();
        }
    }
}
