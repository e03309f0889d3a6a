package maa.video_background_remover.utils.camerasegmentationutils;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs tasks on another executor until shutdown; after that, tasks already queued and new ones
 * are dropped, so a stopped processor draws nothing more.
 */
public class ScopedExecutor implements Executor {
    private final Executor executor;
    private final AtomicBoolean shutdown = new AtomicBoolean();

    public ScopedExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        if (shutdown.get()) {
            return;
        }
        executor.execute(() -> {
            if (!shutdown.get()) {
                command.run();
            }
        });
    }

    public void shutdown() {
        shutdown.set(true);
    }
}
