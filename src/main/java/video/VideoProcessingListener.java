package video;

/** A background job's body under this package's method name (processVideoBackground). */
public interface VideoProcessingListener extends tasks.VideoProcessingListener {

    void processVideoBackground(VideoProcessingResult result);

    @Override
    default void start(tasks.VideoProcessingResult result) {
        processVideoBackground((VideoProcessingResult) result);
    }
}
