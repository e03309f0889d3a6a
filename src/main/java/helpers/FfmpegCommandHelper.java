package helpers;

/** strings.FfmpegCommandHelper under this package name. */
public class FfmpegCommandHelper extends strings.FfmpegCommandHelper {
}
