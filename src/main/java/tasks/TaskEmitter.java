package tasks;

/** What a job's body reports its one outcome to, under the name some screens use (VideoProcessingResult is one). */
public interface TaskEmitter {

    void onSuccess(Object result);

    void onError(Exception error);
}
