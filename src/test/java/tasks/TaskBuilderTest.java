/*
 * Runs a TaskBuilder whose body records its own thread, then waits on the paused main looper until
 * the observer records an outcome, and checks the value or error and the threads involved. run()
 * wires up the source, the worker and result schedulers from ProcessingDefaults, and the observer.
 * One test feeds it a body that succeeds and the other a body that throws.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import processing.ProcessingDefaults;

// The job's body runs on a worker thread; its result or error reaches the observer on the main
// thread.
@RunWith(RobolectricTestRunner.class)
public class TaskBuilderTest {

    /**
     * Keeps the last outcome and the thread that delivered it; run() polls thread being set as its
     * sign that an outcome arrived.
     */
    static final class Observer extends ProcessingDefaults {
        Object result;
        Exception error;
        Thread thread;

        @Override
        public void onSuccess(Object value) {
            result = value;
            thread = Thread.currentThread();
        }

        @Override
        public void onError(Exception e) {
            error = e;
            thread = Thread.currentThread();
        }
    }

    private Thread run(VideoProcessingListener body, Observer observer) throws InterruptedException {
        // A one-element array, so the lambda can store the thread it ran on.
        Thread[] worker = new Thread[1];
        TaskBuilder builder = new TaskBuilder();
        builder.source = result -> {
            worker[0] = Thread.currentThread();
            body.start(result);
        };
        builder.subscribeScheduler = ProcessingDefaults.workerScheduler();
        builder.observeScheduler = ProcessingDefaults.resultScheduler();
        builder.execute(observer);
        // The outcome is posted to the (paused) main looper; run it once it is there.
        for (int i = 0; i < 500 && observer.thread == null; i++) {
            // The loop allows at most 500 rounds of 10 ms, about five seconds; if nothing arrives,
            // observer.thread stays null and the assertions fail.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return worker[0];
    }

    @Test
    public void resultRunsOnWorkerAndArrivesOnMain() throws InterruptedException {
        Observer observer = new Observer();
        Thread worker = run(result -> result.onSuccess("out.png"), observer);
        assertEquals("out.png", observer.result);
        assertNotSame(Looper.getMainLooper().getThread(), worker);
        assertSame(Looper.getMainLooper().getThread(), observer.thread);
    }

    @Test
    public void thrownErrorArrivesAsError() throws InterruptedException {
        Observer observer = new Observer();
        IllegalStateException failure = new IllegalStateException("no frames");
        run(result -> {
            // The body throws instead of calling onError, so the assertions show that the builder
            // delivers the exception to onError on the main thread.
            throw failure;
        }, observer);
        assertSame(failure, observer.error);
        assertSame(Looper.getMainLooper().getThread(), observer.thread);
    }
}
