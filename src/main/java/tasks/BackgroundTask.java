package tasks;

import java.util.concurrent.Executor;

import processing.ProcessingDefaults;

/** Task under the name the gallery uses: its executors are workExecutor / resultExecutor. */
public class BackgroundTask<T> extends Task<T> {

    public Executor workExecutor;
    public Executor resultExecutor;

    public BackgroundTask(VideoProcessingListener source) {
        super(source);
    }

    @Override
    public void execute(ProcessingDefaults observer) {
        run(source, workExecutor, resultExecutor, observer);
    }
}
