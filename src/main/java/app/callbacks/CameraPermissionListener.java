/*
 * Reacts to the camera permission result and to the camera-or-gallery chooser that follows it.
 * When permission is granted, a DeferredActionTask holding this listener is posted to adLoader.
 * The camera choice opens CameraActivity. The gallery choice starts the shared imagePicker with
 * code 102, which MainResultHandler.onFilePicked sends to VideoGalleryActivity. MainResultHandler
 * also passes an instance to the buttons of its long-video confirmation sheet.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import app.ads.PermissionCallback;
import app.dialogs.ChooserCallback;
import helpers.AppContext;
import helpers.ToastHelper;
import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.CameraActivity;
import maa.video_background_remover.ui.activities.MainActivity;
import tasks.DeferredActionTask;

public final class CameraPermissionListener implements PermissionCallback, ChooserCallback {

    public final MainActivity activity;

    public CameraPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChosen() {
        activity.startActivity(new Intent(activity, CameraActivity.class));
    }

    /**
     * The follow-up step is posted to adLoader rather than run here.
     */
    @Override
    public void onGranted() {
        activity.adLoader.post(new DeferredActionTask(this, 6));
    }

    @Override
    public void onGalleryChosen() {
        activity.imagePicker.init(activity);
        activity.imagePicker.startPick(2);
        // Code 102 makes MainResultHandler.onFilePicked pass both the file name and the URI string
        // on to VideoGalleryActivity.
        activity.imagePicker.requestCode = 102;
    }

    @Override
    public void onDenied() {
        ToastHelper.show(AppContext.getString(R.string.permissions_msg), Toast.LENGTH_LONG);
        activity.startActivity(AppContext.createAppSettingsIntent(activity.getPackageName()));
    }
}
