package app.media;

/** VideoPlayer under the name AudioPlayer implements and ReadyCallback takes. */
public interface Playable extends VideoPlayer {
}
