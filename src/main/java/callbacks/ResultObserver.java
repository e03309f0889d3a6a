package callbacks;

import processing.ProcessingDefaults;

/** The project's task observer (ProcessingDefaults) with the error typed as some screens take it. */
public abstract class ResultObserver extends ProcessingDefaults {

    @Override
    public void onFailure(Exception error) {
        onError((Throwable) error);
    }

    public abstract void onError(Throwable throwable);
}
