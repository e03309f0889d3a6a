package app.task;

import java.util.concurrent.Executor;

import processing.ProcessingDefaults;

/** TaskBuilder form with the fields source / workerExecutor / callbackExecutor (see tasks.TaskBuilder). */
public class TaskBuilder {

    public tasks.VideoProcessingListener source;
    public Executor workerExecutor;
    public Executor callbackExecutor;

    public void subscribe(ProcessingDefaults observer) {
        tasks.TaskBuilder.run(source, workerExecutor, callbackExecutor, observer);
    }
}
