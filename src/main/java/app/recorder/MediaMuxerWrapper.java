/*
 * Gathers a recording's encoder tracks into one MP4 file and decides from counters when to start
 * and close it. Each encoder registers through addEncoder from its constructor, calls addTrack
 * once its output format is known, writes through writeSampleData and calls encoderStopped when
 * its thread ends. Because the muxer starts only when the track count equals the encoder count,
 * every encoder must be built before any adds a track. Every method touching this state is
 * synchronized on the wrapper.
 */
package app.recorder;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One recording's MP4 file. Its encoders register themselves when built; the muxer starts once
 * every registered encoder has added its track and closes once every one has stopped.
 */
public class MediaMuxerWrapper {

    public final String outputPath;
    public final MediaMuxer mediaMuxer;
    public VideoEncoder videoEncoder;
    public AudioEncoder audioEncoder;
    public MuxerListener listener;
    /**
     * Counters: encoders registered, tracks added and encoders finished.
     */
    private int encoderCount;
    private int trackCount;
    private int stoppedCount;
    private boolean started;
    private boolean closed;

    public MediaMuxerWrapper(String outputPath) throws IOException {
        this.outputPath = outputPath;
        this.mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    synchronized void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof VideoEncoder) {
            videoEncoder = (VideoEncoder) encoder;
        } else if (encoder instanceof AudioEncoder) {
            audioEncoder = (AudioEncoder) encoder;
        }
        encoderCount++;
    }

    synchronized boolean isStarted() {
        return started;
    }

    synchronized int addTrack(android.media.MediaFormat format) {
        int track = mediaMuxer.addTrack(format);
        trackCount++;
        // With video and audio, encoderCount is 2: the first addTrack only returns its index, the
        // second starts the muxer and tells the listener.
        if (trackCount == encoderCount) {
            mediaMuxer.start();
            started = true;
            if (listener != null) {
                listener.onMuxerStarted();
            }
        }
        return track;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        // Samples arriving before the start or after the close are dropped without error.
        if (started && !closed) {
            mediaMuxer.writeSampleData(track, data, info);
        }
    }

    /** Asks every encoder to finish; with none at all, the file is closed at once. */
    public void stopRecording() {
        // Each field is read once into a local so the null checks and calls use the same encoders.
        VideoEncoder video = videoEncoder;
        AudioEncoder audio = audioEncoder;
        if (video == null && audio == null) {
            close();
            return;
        }
        if (video != null) {
            video.stopRecording();
        }
        if (audio != null) {
            audio.stopRecording();
        }
    }

    synchronized void encoderStopped() {
        stoppedCount++;
        if (stoppedCount >= encoderCount) {
            close();
        }
    }

    private synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            // stop is called only on a started muxer; errors from it are printed, and release in
            // finally runs either way.
            if (started) {
                mediaMuxer.stop();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            mediaMuxer.release();
        }
        // The listener hears of the close once, after release, even when no sample was written.
        if (listener != null) {
            listener.onMuxerStopped(outputPath);
        }
    }
}
