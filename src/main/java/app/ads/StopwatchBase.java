/*
 * State shared by a stopwatch and its tick tasks. activity and timerView are not set here and must
 * be set before any tick runs.
 */
package app.ads;

import android.widget.TextView;

import base.HostActivity;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public abstract class StopwatchBase {
   public HostActivity activity;
   public long elapsedMillis;
   public ScheduledExecutorService executor;
   public ScheduledFuture future;
   public long intervalMillis;
   public long limitMillis;
   public volatile boolean running;
   public TextView timerView;
}
