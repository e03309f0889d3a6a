package media;

/**
 * The same helpers under the name the chooser and BitmapKtx use (getBackgrounds, toBitmap).
 */
public class FfmpegCommandBuilder extends ffmpeg.FfmpegCommandBuilder {
}
