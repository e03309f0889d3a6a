/*
 * A click listener that dispatches to one of three static click handlers of
 * AIBackgroundChangerActivity, selected by the mode fixed at construction.
 */
package app.callbacks;

import android.view.View;

import maa.video_background_remover.ui.activities.AIBackgroundChangerActivity;

public final class AIBackgroundClickListener implements View.OnClickListener {
    public final int mode;
    public final AIBackgroundChangerActivity activity;

    public AIBackgroundClickListener(AIBackgroundChangerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 adds media and mode 1 switches camera; any other value, not only 2, falls through
        // to the record handler.
        switch (mode) {
            case 0:
                AIBackgroundChangerActivity.onAddMediaClick(activity, v);
                break;
            case 1:
                AIBackgroundChangerActivity.onSwitchCameraClick(activity, v);
                break;
            default:
                AIBackgroundChangerActivity.onRecordClick(activity, v);
                break;
        }
    }
}
