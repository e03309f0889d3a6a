package video;

/** tasks.VideoProcessingResult under this package name. */
public interface VideoProcessingResult extends tasks.VideoProcessingResult {
}
