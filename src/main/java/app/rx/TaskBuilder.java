package app.rx;

import java.util.concurrent.Executor;

import processing.ProcessingDefaults;

/** TaskBuilder form with the fields source / subscribeOn / observeOn (see tasks.TaskBuilder). */
public class TaskBuilder {

    public tasks.VideoProcessingListener source;
    public Executor subscribeOn;
    public Executor observeOn;

    public void subscribe(ProcessingDefaults observer) {
        tasks.TaskBuilder.run(source, subscribeOn, observeOn, observer);
    }
}
