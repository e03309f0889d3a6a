/*
 * A process-wide singleton that runs Runnables on the main thread through a Handler, which is
 * created on first use and stored in its MainHandlerHolder.
 */
package app.threading;

import android.os.Looper;

import com.bumptech.glide.f_2;

import compat.ModeExecutor;

public final class MainThreadPoster extends f_2 {
    public static volatile MainThreadPoster instance;
    public static final ModeExecutor DISK_IO = new ModeExecutor(1);
    public final MainHandlerHolder lock = new MainHandlerHolder();

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check stops two threads from each constructing an instance.
     */
    public static MainThreadPoster getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadPoster.class) {
            if (instance == null) instance = new MainThreadPoster();
        }
        return instance;
    }

    public final void postToMainThread(Runnable command) {
        MainHandlerHolder holder = lock;
        // The same double check on the holder, so the Handler is created at most once.
        if (holder.mainHandler == null) {
            MainHandlerHolder handlerHolder = holder;
            synchronized (handlerHolder.lock) {
                if (handlerHolder.mainHandler == null) {
                    handlerHolder.mainHandler = MainHandlerHolder.createHandler(Looper.getMainLooper());
                }
            }
        }
        // post only queues the command, so it runs later on the main looper even when the caller
        // is already on the main thread.
        holder.mainHandler.post(command);
    }
}
