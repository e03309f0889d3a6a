package sheets;

import app.ads.AdCompletionListener;
import app.callbacks.AiChangerPermissionListener;

/**
 * Int-mode sheet holder of the home screen: dialog is the sheet it shows. Posted to the
 * AdManager, mode 3 opens the camera-or-gallery sheet for an AiChangerPermissionListener once
 * the ad step is over; mode 9 only holds the long-video confirmation sheet.
 */
public class BottomSheetHolder implements AdCompletionListener {
    public final int mode;
    public final Object target;
    public Object dialog;

    public BottomSheetHolder(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public BottomSheetHolder(int mode, boolean unused) {
        this(null, mode);
    }

    @Override
    public final void onAdClosed() {
        switch (mode) {
            case 3:
                AiChangerPermissionListener listener = (AiChangerPermissionListener) target;
                listener.activity.bottomSheetHolder.showChooser(listener);
                break;
        }
    }
}
