package tasks;

/** Where a background job reports its one outcome: a result or an error. */
public interface VideoProcessingResult extends TaskEmitter {

    void onSuccess(Object result);

    void onError(Exception error);

    default void onResult(Object result) {
        onSuccess(result);
    }
}
