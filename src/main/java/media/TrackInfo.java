package media;

import android.media.MediaFormat;

/** First video and audio track of a file (index and format; -1 / null when absent). */
public final class TrackInfo {
    public int videoTrackIndex = -1;
    public int audioTrackIndex = -1;
    public MediaFormat videoFormat;
    public MediaFormat audioFormat;
}
