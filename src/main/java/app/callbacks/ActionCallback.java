/*
 * Ad-completion callback that sends the user on once an interstitial is closed or could not be
 * shown. The int mode picks the destination: 0 treats target as an AIBackgroundChangerActivity and
 * calls goTo, and any other value treats it as a CameraActivity and opens its share screen. In
 * both cases flag is passed through. Both ad outcomes run the same branch, so navigation happens
 * whether or not an ad was seen.
 */
package app.callbacks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.ads.AdCompletionListener;

import maa.video_background_remover.ui.activities.AIBackgroundChangerActivity;
import maa.video_background_remover.ui.activities.CameraActivity;

public final class ActionCallback implements AdCompletionListener {

    public int mode;
    public final Object target;
    public boolean flag;

    /**
     * hostActivity must be the activity type its mode selects (an AIBackgroundChangerActivity for
     * 0, a CameraActivity otherwise), or the casts in the ad callbacks throw ClassCastException.
     */
    public ActionCallback(Activity hostActivity, boolean b, int n) {

        this.mode = n;
        this.target = hostActivity;
        this.flag = b;
    }

    public boolean isEnabled() {
        return this.flag;
    }

    @Override
    public void onAdUnavailable() {

        switch (mode) {

            case 0: {
                AIBackgroundChangerActivity aiBackgroundChangerActivity = (AIBackgroundChangerActivity) this.target;
                aiBackgroundChangerActivity.goTo(this.flag);
                break;
            }

            default: {
                CameraActivity cameraActivity = (CameraActivity) this.target;
                CameraActivity.openShareScreen(cameraActivity, this.flag);
                break;
            }
        }
    }

    @Override
    public void onAdClosed() {

        switch (mode) {

            case 0: {
                AIBackgroundChangerActivity aiBackgroundChangerActivity = (AIBackgroundChangerActivity) this.target;
                aiBackgroundChangerActivity.goTo(this.flag);
                break;
            }

            default: {
                CameraActivity cameraActivity = (CameraActivity) this.target;
                CameraActivity.openShareScreen(cameraActivity, this.flag);
                break;
            }
        }
    }

    /**
     * flag is not set here and stays false, so any navigation from this instance passes false.
     */
    public ActionCallback(Object callback, int mode){
        this.mode = mode;
        this.target = callback;
    }

    public ActionCallback(String target, boolean flag){
        this.mode = 5;
        this.flag = flag;
        this.target = target;
    }

    /**
     * Sets mode 3 and takes target from PickerDefaults.TARGET whatever happens in the label
     * lookup; a failure there is logged and printed, not thrown.
     */
    public ActionCallback(Activity context) {

        mode = 3;

        try {
            context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Throwable th) {
            Log.e("EasyImage", "App name couldn't be found. Probably no label was specified in the AndroidManifest.xml. Using EasyImage as a folder name for files.");
            th.printStackTrace();
        }

        target = app.picker.PickerDefaults.TARGET;
    }
}
