/*
 * Creates threads for a pool. Each runnable is wrapped in a DispatchRunnable that also receives
 * this factory, and runs on a PriorityThread in its priority-setting mode.
 */
package app.threading;

import app.runnables.DispatchRunnable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadCreator delegate;
    public final String name;
    public final ErrorPolicy policy;
    public final boolean daemon;
    public final AtomicInteger threadCount = new AtomicInteger();

    public NamedThreadFactory(ThreadCreator delegate, String name, boolean daemon) {
        this.delegate = delegate;
        this.name = name;
        this.policy = ErrorPolicy.DEFAULT;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        DispatchRunnable task = new DispatchRunnable(3, this, runnable, false);
        final Thread result = new PriorityThread(task);
        // getAndIncrement numbers threads from 0 with no repeats under concurrent calls; for
        // example, the name source gives glide-source-thread-0, then glide-source-thread-1.
        result.setName("glide-" + name + "-thread-" + threadCount.getAndIncrement());

        return result;
    }
}
