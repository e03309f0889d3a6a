package processing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.AppContext;

/**
 * Two roles. Statics: the executors that background jobs run on (worker = a pool of background
 * threads, result = the main thread). Instances: the observer a TaskBuilder hands one result or
 * error to, on the result executor.
 */
public abstract class ProcessingDefaults {

    public static volatile ExecutorService worker;
    public static volatile Executor main;

    /** Set by clearProcessingState: a cleared observer takes no more results. */
    public volatile boolean cleared;

    /** Makes the executors once; safe to call again. */
    public static synchronized void initialize() {
        if (worker == null) {
            AtomicInteger count = new AtomicInteger();
            worker = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "processing-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            });
        }
        if (main == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            main = handler::post;
        }
    }

    public static Executor getBackgroundExecutor() {
        initialize();
        return worker;
    }

    public static Executor getExecutor() {
        initialize();
        return main;
    }

    public static Executor workerScheduler() {
        return getBackgroundExecutor();
    }

    public static Executor ioScheduler() {
        return getBackgroundExecutor();
    }

    public static Executor backgroundScheduler() {
        return getBackgroundExecutor();
    }

    public static Executor workExecutor() {
        return getBackgroundExecutor();
    }

    public static Executor workerExecutor() {
        return getBackgroundExecutor();
    }

    public static Executor resultScheduler() {
        return getExecutor();
    }

    public static Executor mainScheduler() {
        return getExecutor();
    }

    public static Executor callbackExecutor() {
        return getExecutor();
    }

    /** A new PNG path in the app's cache folder for a cut-out image (PNG keeps its transparency). */
    public static String newImagePath() {
        File dir = new File(AppContext.get().getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, "img_" + System.currentTimeMillis() + ".png").getAbsolutePath();
    }

    /** A result arrives here first; subclasses override this or onSuccess. */
    public void onResult(Object result) {
        onSuccess(result);
    }

    public void onSuccess(Object result) {
    }

    /** An error arrives here first; subclasses override this or onError. */
    public void onFailure(Exception error) {
        onError(error);
    }

    public void onError(Exception error) {
        Log.e("ProcessingDefaults", "unhandled task error", error);
    }

    /** Stops this observer from taking further results. */
    public void clearProcessingState() {
        cleared = true;
    }
}
