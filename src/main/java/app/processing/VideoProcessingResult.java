package app.processing;

/** tasks.VideoProcessingResult under this package name. */
public interface VideoProcessingResult extends tasks.VideoProcessingResult {
}
