package app.support;

import app.ads.AdCompletionListener;

import maa.video_background_remover.ui.activities.PhotoFilterActivity;

/**
 * Runs a screen's step once its interstitial is closed or could not show, so the step never
 * depends on the ad. Mode 4 saves PhotoFilterActivity's photo.
 */
public final class ActivityAdListener implements AdCompletionListener {
    public final int mode;
    public final Object owner;

    public ActivityAdListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAdClosed() {
        switch (mode) {
            case 4:
                PhotoFilterActivity.saveImage((PhotoFilterActivity) owner);
                break;
            default:
                break;
        }
    }
}
