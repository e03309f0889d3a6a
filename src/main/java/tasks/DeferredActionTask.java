package tasks;

import app.ads.AdCompletionListener;
import app.callbacks.CameraPermissionListener;

/**
 * Int-mode step run once the ad step is over (closed or unavailable). 6 opens the home screen's
 * camera-or-gallery sheet for a CameraPermissionListener (owner).
 */
public final class DeferredActionTask implements AdCompletionListener {
    public final int mode;
    public final Object owner;

    public DeferredActionTask(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAdClosed() {
        switch (mode) {
            case 6:
                CameraPermissionListener listener = (CameraPermissionListener) owner;
                listener.activity.bottomSheetHolder.showChooser(listener);
                break;
        }
    }
}
