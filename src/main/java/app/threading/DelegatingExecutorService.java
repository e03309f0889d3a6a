/*
 * An ExecutorService that forwards every call, toString included, to one wrapped
 * ThreadPoolExecutor. Its lifecycle, queueing and rejection behavior are therefore exactly those
 * of that pool.
 */
package app.threading;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService implements ExecutorService {

    /**
     * Static and volatile, so one count is shared by all instances and every read sees the latest
     * write.
     */
    public static volatile int instanceCount = 0;

    /**
     * Ten seconds, that is, 10000 milliseconds.
     */
    public static final long KEEP_ALIVE_MILLIS = TimeUnit.SECONDS.toMillis(10);
    /**
     * Shutting down through this wrapper shuts down the pool itself, which affects anyone else
     * holding the same executor.
     */
    public final ThreadPoolExecutor executor;
    public DelegatingExecutorService(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    /**
     * Returns false if the timeout elapses before the pool has terminated.
     */
    @Override public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executor.awaitTermination(timeout, unit);
    }

    @Override public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override public List invokeAll(Collection tasks) throws InterruptedException {
        return executor.invokeAll(tasks);
    }

    @Override public List invokeAll(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return executor.invokeAll(tasks, timeout, unit);
    }

    /**
     * Returns the result of one task that completed without throwing; the remaining tasks are
     * cancelled.
     */
    @Override public Object invokeAny(Collection tasks) throws InterruptedException, ExecutionException {
        return executor.invokeAny(tasks);
    }

    @Override public Object invokeAny(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return executor.invokeAny(tasks, timeout, unit);
    }

    @Override public boolean isShutdown() {
        return executor.isShutdown();
    }

    @Override public boolean isTerminated() {
        return executor.isTerminated();
    }

    @Override public void shutdown() {
        executor.shutdown();
    }

    /**
     * Unlike shutdown, this interrupts running tasks and returns the tasks that were still queued.
     */
    @Override public List shutdownNow() {
        return executor.shutdownNow();
    }

    /**
     * Exceptions thrown by the task surface from Future.get, not from this call.
     */
    @Override public Future submit(Callable task) {
        return executor.submit(task);
    }

    @Override public Future submit(Runnable task) {
        return executor.submit(task);
    }

    @Override public Future submit(Runnable task, Object result) {
        return executor.submit(task, result);
    }

    @Override public String toString() {
        return executor.toString();
    }
}
