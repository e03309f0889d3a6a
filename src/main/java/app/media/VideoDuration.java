package app.media;

/** A video's length as Utils.getVideoInfo reads it, in milliseconds. */
public final class VideoDuration {

    public final long durationMs;

    public VideoDuration(long durationMs) {
        this.durationMs = durationMs;
    }
}
