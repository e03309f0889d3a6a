/*
 * Clicks the camera activity's hands-free button when run, so its click handler runs as if the
 * user had tapped it. Kind 0 and every other kind lead to the same performClick call.
 */
package app.callbacks;

import maa.video_background_remover.ui.activities.CameraActivity;

public final class ButtonClickRunnable implements Runnable {

    public final CameraActivity activity;
    public final int kind;

    public ButtonClickRunnable(CameraActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.handFreeButton.performClick();
                return;
            default:
                activity.handFreeButton.performClick();
        }
    }
}
