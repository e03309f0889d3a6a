/*
 * Serves the camera screen as both the mode switcher's listener and the work source for photo
 * saving. onSwitched sets the activity's mode to 2 for the left side or 1 for the right side,
 * shows or fades the timer and recolors both icons. Mode 2 is the value CameraClickListener checks
 * to record video instead of saving a photo. onSubscribe moves the actual work onto the activity's
 * UI thread through an ActionRunnable of kind 1.
 */
package app.callbacks;

import android.app.Activity;
import android.graphics.Color;

import app.processing.VideoProcessingListener;
import app.processing.VideoProcessingResult;
import app.switcher.OnSwitchListener;
import app.switcher.SwitchSide;
import app.util.AppContext;
import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.CameraActivity;
import maa.video_background_remover.utils.bitmaputils.DrawableUtils;

public final class CameraModeListener implements OnSwitchListener, VideoProcessingListener {

    public final CameraActivity activity;

    public CameraModeListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(VideoProcessingResult resultUri) {
        Activity activity = this.activity;
        try {
            // runOnUiThread runs the runnable at once when already on the UI thread and otherwise
            // queues it; an exception while posting goes to the result's onError.
            activity.runOnUiThread(new ActionRunnable(activity, resultUri, 1));
        } catch (Exception e) {
            resultUri.onError(e);
        }
    }

    @Override
    public final void onSwitched(SwitchSide side, String text) {
        SwitchSide leftSide = SwitchSide.LEFT;
        CameraActivity cameraActivity = activity;
        if (side == leftSide) {
            cameraActivity.mode = 2;
            // The timer row is hidden by alpha instead of visibility, so it keeps its place in the
            // layout in both modes.
            cameraActivity.timerLayout.setAlpha(1.0f);
            // The icon for the active side is white.
            cameraActivity.modeSwitcher.setLeftIcon((new DrawableUtils()).setDrawableColor(AppContext.getDrawable(R.drawable.ic_video), Color.WHITE));
            // The icon for the inactive side is black.
            cameraActivity.modeSwitcher.setRightIcon((new DrawableUtils()).setDrawableColor(AppContext.getDrawable(R.drawable.ic_photo), Color.BLACK));
        } else {
            cameraActivity.mode = 1;
            cameraActivity.timerLayout.setAlpha(0.0f);
            cameraActivity.modeSwitcher.setLeftIcon((new DrawableUtils()).setDrawableColor(AppContext.getDrawable(R.drawable.ic_video), Color.BLACK));
            cameraActivity.modeSwitcher.setRightIcon((new DrawableUtils()).setDrawableColor(AppContext.getDrawable(R.drawable.ic_photo), Color.WHITE));
        }
    }
}
