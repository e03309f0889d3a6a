package tools;

import java.util.concurrent.Executors;

/** A CountUpTimer ticking every intervalMillis on one background thread; a limit of 0 or less never stops it. */
public class RecordingTimer extends CountUpTimer {

    public RecordingTimer(long intervalMillis, long limitMillis) {
        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.intervalMillis = intervalMillis;
        this.limitMillis = limitMillis;
    }
}
