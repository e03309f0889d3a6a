package app.filter;

import android.media.MediaFormat;

/** First video and audio track of a file as Utils.findTracks reads them (-1 when absent). */
public class VideoTrackInfo {
    public int videoTrack = -1;
    public int audioTrack = -1;
    public MediaFormat videoFormat;
}
