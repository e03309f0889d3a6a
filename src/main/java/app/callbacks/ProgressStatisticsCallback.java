/*
 * Bridges FFmpegKit's statistics events to MainActivity's loading dialog. Each event is posted to
 * the UI thread as a ProgressUpdateRunnable, which carries the expected duration and the message.
 */
package app.callbacks;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import maa.video_background_remover.ui.activities.MainActivity;

public final class ProgressStatisticsCallback implements StatisticsCallback {

    public final MainActivity activity;
    public final long durationMs;
    public final String message;

    public ProgressStatisticsCallback(MainActivity activity, long durationMs, String message) {
        this.activity = activity;
        this.durationMs = durationMs;
        this.message = message;
    }

    @Override
    public final void apply(Statistics statistics) {
        // FFmpegKit may call this off the UI thread, so the label update is posted with
        // runOnUiThread.
        activity.runOnUiThread(new ProgressUpdateRunnable(activity, durationMs, statistics, message));
    }
}
