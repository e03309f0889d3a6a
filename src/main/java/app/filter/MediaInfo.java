package app.filter;

/** VideoTrackInfo under the name e_2.findTracks builds. */
public final class MediaInfo extends VideoTrackInfo {
}
