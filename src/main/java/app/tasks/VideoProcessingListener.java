package app.tasks;

/** A background job's body under this package's method name (process). */
public interface VideoProcessingListener extends tasks.VideoProcessingListener {

    void process(VideoProcessingResult result);

    @Override
    default void start(tasks.VideoProcessingResult result) {
        process((VideoProcessingResult) result);
    }
}
