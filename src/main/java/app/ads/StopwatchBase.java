package app.ads;

import android.widget.TextView;

import base.HostActivity;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * Shared stopwatch state in milliseconds. A limitMillis of 0 or less means no limit.
 */
public abstract class StopwatchBase {
   public HostActivity activity;
   public long elapsed;
   public ScheduledExecutorService scheduler;
   public ScheduledFuture future;
   public long interval;
   public long limitMillis;
   /**
    * volatile makes writes visible across threads.
    */
   public volatile boolean running;
   public TextView timerView;
}
