package tools;

import java.util.concurrent.TimeUnit;

import app.ads.StopwatchBase;
import app.ads.StopwatchTick;

/** The project's stopwatch (StopwatchBase, ticked by StopwatchTick) with the start and stop some screens call. */
public abstract class CountUpTimer extends StopwatchBase {

    /** The first tick comes at once, then one every intervalMillis; a running timer is left as it is. */
    public void start() {
        if (!running) {
            running = true;
            future = executor.scheduleWithFixedDelay(new StopwatchTick(this, 0), 0L, intervalMillis, TimeUnit.MILLISECONDS);
        }
    }

    /** Stops the ticks and sets the time back to zero. */
    public void stop() {
        if (running) {
            future.cancel(false);
            running = false;
        }
        elapsedMillis = 0L;
    }
}
