/*
 * Handles the permission and chooser callbacks for the two AI background flows that
 * MainClickListener starts from MainActivity. Mode 0 is built for the storage-permission path and
 * opens the shared imagePicker once permission is granted. Mode 1 is built for PermissionRequester
 * and, once granted, posts a BottomSheetHolder to adLoader with this object passed as its
 * ChooserCallback. The chooser's choices then come back to onCameraChosen or onGalleryChosen.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import app.ads.PermissionCallback;
import app.dialogs.ChooserCallback;
import helpers.AppContext;
import helpers.ToastHelper;
import holders.BottomSheetHolder;
import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.AIBackgroundChangerActivity;
import maa.video_background_remover.ui.activities.MainActivity;

/**
 * Mode 0 picks an image with code 101, which onFilePicked sends to BackgroundRemoverActivity.
 * Other modes post a BottomSheetHolder to adLoader instead.
 */
public final class AiChangerPermissionListener implements PermissionCallback, ChooserCallback {

    public final int mode;
    public final MainActivity activity;

    public AiChangerPermissionListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onCameraChosen() {
        ToastHelper.show(AppContext.getString(R.string.loading), Toast.LENGTH_SHORT);
        // The camera choice opens AIBackgroundChangerActivity right away, with only a short
        // loading toast first.
        activity.startActivity(new Intent(activity, AIBackgroundChangerActivity.class));
    }

    @Override
    public void onGranted() {
        switch (mode) {
            case 0:
                activity.imagePicker.init(activity);
                activity.imagePicker.startPick(1);
                // The code is stored on the picker that MainActivity shares, so only the latest
                // pick's code is kept, and MainResultHandler.onFilePicked routes the picked file
                // by it.
                activity.imagePicker.requestCode = 101;
                break;
            default:
                activity.adLoader.post(new BottomSheetHolder(this, 3));
                break;
        }
    }

    @Override
    public void onGalleryChosen() {
        activity.imagePicker.init(activity);
        activity.imagePicker.startPick(2);
        // Code 1056 matches neither 101 nor 102 in MainResultHandler.onFilePicked, so the picked
        // file goes down the video path: a duration check, then background removal or a
        // confirmation sheet.
        activity.imagePicker.requestCode = 1056;
    }

    /**
     * onDenied calls this. It tells the user why the permission is needed and opens this app's
     * system settings page, where the permission can be granted by hand.
     */
    private void onDeniedAction() {
        ToastHelper.show(AppContext.getString(R.string.permissions_msg), Toast.LENGTH_LONG);
        activity.startActivity(AppContext.createAppSettingsIntent(activity.getPackageName()));
    }

    @Override
    public void onDenied() {
        onDeniedAction();
    }
}
