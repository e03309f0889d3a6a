package app.processing;

/** A background job's body under this package's method name (onSubscribe). */
public interface VideoProcessingListener extends tasks.VideoProcessingListener {

    void onSubscribe(VideoProcessingResult result);

    @Override
    default void start(tasks.VideoProcessingResult result) {
        onSubscribe((VideoProcessingResult) result);
    }
}
