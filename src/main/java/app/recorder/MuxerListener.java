package app.recorder;

/** Told when a recording's muxer starts writing and when its file is complete. */
public interface MuxerListener {
    void onMuxerStarted();

    void onMuxerStopped(String outputPath);
}
