package app.recorder;

import android.graphics.Bitmap;

import app.events.EventAdapter;
import rendering.FrameListener;

/**
 * The camera pipeline's recording output. The capture button gives it a MediaMuxerWrapper with
 * its encoders for each recording; while the video encoder runs, every rendered frame goes to it.
 */
public class VideoRecorder implements FrameListener {

    public final String outputPath;
    public final int videoWidth;
    public final int videoHeight;
    public boolean videoEnabled = true;
    public boolean audioEnabled = true;
    /** Handed to each encoder of a recording. */
    public EventAdapter eventAdapter;
    /** Set by the screen that owns the recorder; the recorder itself calls nothing on it. */
    public Object listener;
    public volatile MediaMuxerWrapper muxer;
    public volatile boolean muxing;

    /** Attached to each recording's muxer: tracks whether it writes and drops it when done. */
    public final MuxerListener muxerListener = new MuxerListener() {
        @Override
        public void onMuxerStarted() {
            muxing = true;
        }

        @Override
        public void onMuxerStopped(String path) {
            muxing = false;
        }
    };

    public VideoRecorder(String outputPath, int videoWidth, int videoHeight) {
        this.outputPath = outputPath;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public boolean wantsFrames() {
        MediaMuxerWrapper current = muxer;
        return current != null && current.videoEncoder != null && current.videoEncoder.capturing;
    }

    @Override
    public void onFrame(Bitmap frame, long timestampNs) {
        MediaMuxerWrapper current = muxer;
        if (current != null && current.videoEncoder != null) {
            current.videoEncoder.frameAvailable(frame);
        }
    }

    /**
     * Starts a recording: a new muxer with its encoders, every one prepared before any starts, and
     * audio only once video runs (as the camera screen's capture button does). False when it
     * could not start.
     */
    public boolean startRecording() {
        try {
            MediaMuxerWrapper session = new MediaMuxerWrapper(outputPath);
            muxer = session;
            if (videoEnabled) {
                new VideoEncoder(session, eventAdapter, videoWidth, videoHeight);
            }
            if (audioEnabled) {
                new AudioEncoder(session, eventAdapter);
            }
            session.listener = muxerListener;
            for (MediaEncoder encoder : new MediaEncoder[]{session.videoEncoder, session.audioEncoder}) {
                if (encoder != null) {
                    encoder.prepare();
                }
            }
            if (session.videoEncoder != null) {
                session.videoEncoder.startRecording();
                if (session.audioEncoder != null) {
                    session.audioEncoder.startRecording();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Ends the current recording; its encoders drain and the muxer closes the file. */
    public void stopRecording() {
        MediaMuxerWrapper current = muxer;
        muxer = null;
        if (current != null) {
            current.stopRecording();
        }
    }
}
