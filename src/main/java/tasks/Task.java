package tasks;

import java.util.concurrent.Executor;

import processing.ProcessingDefaults;

/**
 * TaskBuilder under the name the other-version screens use: the job's body comes with the
 * constructor, its two executors as subscribeOn / observeOn (or TaskBuilder's scheduler names).
 */
public class Task<T> extends TaskBuilder {

    public Executor subscribeOn;
    public Executor observeOn;

    public Task(VideoProcessingListener source) {
        this.source = source;
    }

    @Override
    public void execute(ProcessingDefaults observer) {
        run(source, subscribeOn != null ? subscribeOn : subscribeScheduler,
                observeOn != null ? observeOn : observeScheduler, observer);
    }

    public void subscribe(ProcessingDefaults observer) {
        execute(observer);
    }
}
