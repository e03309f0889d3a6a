/*
 * One runnable with two jobs, chosen by mode. Mode 0 is the timer tick: it adds one interval to
 * the elapsed time and posts a mode 1 copy to the UI thread through the activity. It also cancels
 * the scheduled task once a positive limit is reached. Mode 1 writes the elapsed time to the timer
 * view as minutes and seconds.
 */
package app.ads;

import android.widget.TextView;

public final class StopwatchTick implements Runnable {
   public final int mode;
   public final StopwatchBase owner;

   public StopwatchTick(StopwatchBase owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      StopwatchBase owner = this.owner;
      switch (mode) {
         case 0:
            owner.elapsedMillis += owner.intervalMillis;
            owner.activity.runOnUiThread(new StopwatchTick(owner, 1));
            long limit = owner.limitMillis;
            // A limit of zero or below means no limit. When a limit is set, future must already be
            // assigned, and cancel(false) does not interrupt a tick that is running.
            if (limit > 0L && owner.elapsedMillis >= limit) {
               owner.future.cancel(false);
            }
            return;
         default:
            // Show elapsed time as total minutes and seconds
            TextView timerView = owner.timerView;
            long seconds = owner.elapsedMillis / 1000L;
            // Whole hours are turned into minutes, so the display does not wrap at an hour.
            // Example: 3,725,000 ms is 3725 s, which gives hourMinutes 60 plus 2 minutes and shows
            // as 62:05.
            long hourMinutes = seconds / 3600L * 60L;
            timerView.setText(String.format("%02d:%02d", Long.valueOf(seconds % 3600L / 60L + hourMinutes), Long.valueOf(seconds % 60L)));
            return;
      }
   }
}
