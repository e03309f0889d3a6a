/*
 * Builds a stopped stopwatch: one-second ticks, no time limit (-1), zero elapsed time, one
 * scheduler thread and no scheduled task yet.
 */
package app.ads;

import java.util.concurrent.Executors;

public final class Stopwatch extends StopwatchBase {
   public Stopwatch() {
      this.running = false;
      this.executor = Executors.newSingleThreadScheduledExecutor();
      this.future = null;
      this.intervalMillis = 1000L;
      this.limitMillis = -1L;
      this.elapsedMillis = 0L;
   }
}
