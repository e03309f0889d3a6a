/*
 * Turns one FFmpeg statistics event into a percentage, measured against the expected duration in
 * milliseconds. The percentage and the message are written into MainActivity's loading dialog.
 */
package app.callbacks;

import android.widget.TextView;

import com.arthenica.ffmpegkit.Statistics;

import app.dialogs.LoadingFragment;
import maa.video_background_remover.ui.activities.MainActivity;

public final class ProgressUpdateRunnable implements Runnable {

    public final MainActivity activity;
    public final long durationMs;
    public final Statistics statistics;
    public final String message;

    public ProgressUpdateRunnable(MainActivity activity, long durationMs, Statistics statistics, String message) {
        this.activity = activity;
        this.durationMs = durationMs;
        this.statistics = statistics;
        this.message = message;
    }

    @Override
    public final void run() {
        // A duration of 0 or less would leave nothing to divide by, so no update is made.
        if (durationMs > 0) {
            double time = statistics.getTime();
            // For example, a time of 6399 against a duration of 12800 gives (6399 + 1) / 12800 *
            // 100 = 50%.
            double progress = (time + 1.0) / (float) durationMs * 100.0;
            int progressPercentage = (int) progress;
            // Values of 100 and above are ignored, so the label shows at most 99%.
            if (progressPercentage < 100) {
                LoadingFragment loadingDialog = activity.loadingDialog;
                TextView progressLabel = loadingDialog.progressLabel;
                if (progressLabel != null) {
                    progressLabel.setText(progressPercentage + "%");
                }
                if (activity.loadingDialog.messageLabel != null) {
                    activity.loadingDialog.messageLabel.setText(message);
                }
            }
        }
    }
}
