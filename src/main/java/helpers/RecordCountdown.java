package helpers;

import java.util.concurrent.Executors;

/**
 * A stopwatch as app.ads.Stopwatch (final), with its tick interval and limit given: it counts from
 * zero on one background thread, and a limit of 0 or less never stops it.
 */
public class RecordCountdown extends CountdownTimer {

    public RecordCountdown(long intervalMillis, long limitMillis) {
        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.intervalMillis = intervalMillis;
        this.limitMillis = limitMillis;
    }
}
