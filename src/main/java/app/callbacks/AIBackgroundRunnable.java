/*
 * A runnable that calls one of three static stop-recording steps on AIBackgroundChangerActivity,
 * picked by the mode given at construction.
 */
package app.callbacks;

import maa.video_background_remover.ui.activities.AIBackgroundChangerActivity;

public final class AIBackgroundRunnable implements Runnable {
    public final int mode;
    public final AIBackgroundChangerActivity activity;

    public AIBackgroundRunnable(AIBackgroundChangerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Mode 0 calls stopRecordOnBack and 1 calls stopRecordOnPause; any other value runs
        // finishStopRecord.
        switch (mode) {
            case 0:
                AIBackgroundChangerActivity.stopRecordOnBack(activity);
                break;
            case 1:
                AIBackgroundChangerActivity.stopRecordOnPause(activity);
                break;
            default:
                AIBackgroundChangerActivity.finishStopRecord(activity);
                break;
        }
    }
}
