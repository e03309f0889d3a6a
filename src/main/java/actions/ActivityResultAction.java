package actions;

import android.content.Intent;

import app.ads.AdCompletionListener;
import app.callbacks.TaskResultCallback;
import app.callbacks.VideoFlowCallback;
import maa.video_background_remover.ui.activities.MainActivity;
import maa.video_background_remover.ui.activities.VideoGalleryActivity;

/**
 * Int-mode step run once the ad step is over (closed or unavailable). 3 starts the Intent
 * (value) from the MainActivity of a TaskResultCallback (owner); 4 and 5 open the share screen
 * for the saved video (value, its path) from the VideoGalleryActivity of a VideoFlowCallback
 * (owner).
 */
public class ActivityResultAction implements AdCompletionListener {
    public final int mode;
    public final Object owner;
    public final Object value;

    public ActivityResultAction(int mode, Object owner, Object value, boolean flag) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onAdClosed() {
        switch (mode) {
            case 3:
                MainActivity activity = (MainActivity) ((TaskResultCallback) owner).target;
                activity.startActivity((Intent) value);
                break;
            case 4:
            case 5:
                VideoGalleryActivity.openShareScreen(((VideoFlowCallback) owner).activity, (String) value);
                break;
        }
    }
}
