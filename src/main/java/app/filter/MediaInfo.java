package app.filter;

/** VideoTrackInfo under the name Utils.findTracks builds. */
public final class MediaInfo extends VideoTrackInfo {
}
