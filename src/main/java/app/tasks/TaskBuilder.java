package app.tasks;

import java.util.concurrent.Executor;

import processing.ProcessingDefaults;

/** TaskBuilder form with the fields task / workExecutor / callbackExecutor (see tasks.TaskBuilder). */
public class TaskBuilder {

    public tasks.VideoProcessingListener task;
    public Executor workExecutor;
    public Executor callbackExecutor;

    public void execute(ProcessingDefaults observer) {
        tasks.TaskBuilder.run(task, workExecutor, callbackExecutor, observer);
    }
}
