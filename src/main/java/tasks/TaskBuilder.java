package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import processing.ProcessingDefaults;

/**
 * Runs a job's body (source, or callback) on the subscribe scheduler (or backgroundExecutor) and
 * hands its one result or error to the observer on the observe scheduler (or executor). Unset
 * executors default to ProcessingDefaults' worker and main thread.
 */
public class TaskBuilder {

    public VideoProcessingListener source;
    public Executor subscribeScheduler;
    public Executor observeScheduler;

    public VideoProcessingListener callback;
    public Executor executor;
    public Executor backgroundExecutor;

    public void execute(ProcessingDefaults observer) {
        run(source != null ? source : callback,
                subscribeScheduler != null ? subscribeScheduler : backgroundExecutor,
                observeScheduler != null ? observeScheduler : executor,
                observer);
    }

    /** The shared hand-on that every TaskBuilder form uses. */
    public static void run(VideoProcessingListener body, Executor work, Executor result, ProcessingDefaults observer) {
        Emitter emitter = new Emitter(result != null ? result : ProcessingDefaults.getExecutor(), observer);
        (work != null ? work : ProcessingDefaults.getBackgroundExecutor()).execute(() -> {
            try {
                body.start(emitter);
            } catch (Exception e) {
                emitter.onError(e);
            } catch (Throwable t) {
                emitter.onError(new RuntimeException(t));
            }
        });
    }

    /** Passes only the first outcome on, on the result executor, unless the observer was cleared. */
    public static final class Emitter implements VideoProcessingResult, video.VideoProcessingResult,
            app.processing.VideoProcessingResult, app.tasks.VideoProcessingResult, app.video.VideoProcessingResult {

        public final Executor result;
        public final ProcessingDefaults observer;
        public final AtomicBoolean done = new AtomicBoolean();

        public Emitter(Executor result, ProcessingDefaults observer) {
            this.result = result;
            this.observer = observer;
        }

        @Override
        public void onSuccess(Object value) {
            if (done.compareAndSet(false, true)) {
                result.execute(() -> {
                    if (!observer.cleared) {
                        observer.onResult(value);
                    }
                });
            }
        }

        @Override
        public void onError(Exception error) {
            if (done.compareAndSet(false, true)) {
                result.execute(() -> {
                    if (!observer.cleared) {
                        observer.onFailure(error);
                    }
                });
            }
        }
    }
}
