package app.actions;

import app.ads.AdCompletionListener;
import app.callbacks.VideoFlowCallback;
import maa.video_background_remover.ui.activities.VideoGalleryActivity;

/**
 * Int-mode step run once the ad step is over (closed or unavailable). 4 and 5 open the share
 * screen for the saved video (value, its path) from the VideoGalleryActivity of a
 * VideoFlowCallback (owner).
 */
public final class ActivityResultAction implements AdCompletionListener {
    public final int mode;
    public final Object owner;
    public final Object value;

    public ActivityResultAction(int mode, Object owner, Object value, boolean flag) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onAdUnavailable() {
        run();
    }

    @Override
    public final void onAdClosed() {
        run();
    }

    private void run() {
        switch (mode) {
            case 4:
            case 5:
                VideoGalleryActivity.openShareScreen(((VideoFlowCallback) owner).activity, (String) value);
                break;
        }
    }
}
