package app.video;

/** A background job's body under this package's method name (onProcess). */
public interface VideoProcessingListener extends tasks.VideoProcessingListener {

    void onProcess(VideoProcessingResult result);

    @Override
    default void start(tasks.VideoProcessingResult result) {
        onProcess((VideoProcessingResult) result);
    }
}
