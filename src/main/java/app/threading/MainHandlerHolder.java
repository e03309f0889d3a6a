/*
 * Holds a main-thread Handler that is set lazily elsewhere, the lock that guards its creation, and
 * a four-thread executor. It also builds asynchronous Handlers for a Looper. On Android P and
 * later this goes through the platform API; earlier releases get a reflective constructor call
 * that falls back to an ordinary Handler.
 */
package app.threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.f_2;
import com.google.common.util.concurrent.z_2;

import handlers.AsyncHandlers;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainHandlerHolder extends f_2 {
    /**
     * Volatile so that a handler stored under lock is seen by threads that read it without
     * locking; MainThreadPoster fills it in.
     */
    public volatile Handler mainHandler;
    public final Object lock = new Object();
    /**
     * Four worker threads, each made by the given thread factory.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new z_2());

    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return AsyncHandlers.create(looper);
        try {
            // Hidden async Handler constructor on older releases
            return (Handler) Handler.class
                    .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                    .newInstance(looper, null, true);
        } catch (NoSuchMethodException e) {
            // Every reflection failure ends here or below in a plain Handler, whose messages are
            // not asynchronous.
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        } catch (InstantiationException e) {
            return new Handler(looper);
        } catch (IllegalAccessException ignored) {
            return new Handler(looper);
        }
    }

}
