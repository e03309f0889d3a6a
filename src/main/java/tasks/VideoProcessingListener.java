package tasks;

/** A background job's body: it runs on the worker and reports to the result it is given. */
public interface VideoProcessingListener {

    void start(VideoProcessingResult result);
}
