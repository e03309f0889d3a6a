/*
 * Turns a tap on one of MainActivity's buttons into an action chosen by the action code. Codes 0
 * to 2 first ask for permissions, and each hands the result to a listener that carries the flow
 * on. Any other code opens InfoActivity.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.karumi.dexter.Dexter;

import app.ads.PermissionRequester;
import app.ads.PermissionsCheckListener;
import maa.video_background_remover.ui.activities.InfoActivity;
import maa.video_background_remover.ui.activities.MainActivity;

public final class MainClickListener implements View.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Action 0 starts the camera/video flow. CameraPermissionListener receives the
                // result.
                PermissionRequester.request(activity, new CameraPermissionListener(activity));
                break;
            case 1:
                // Action 1 is the image flow. After a grant, mode 0 makes the listener open the
                // picker with code 101.
                AiChangerPermissionListener listener = new AiChangerPermissionListener(activity, 0);
                // API 33 and up asks only for READ_MEDIA_IMAGES. Older versions ask for both
                // storage permissions.
                Dexter.withContext(activity)
                        .withPermissions(Build.VERSION.SDK_INT >= 33
                                ? new String[]{"android.permission.READ_MEDIA_IMAGES"}
                                : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"})
                        .withListener(new PermissionsCheckListener(listener, 1)).check();
                break;
            case 2:
                // Action 2 uses mode 1, so a grant posts the chooser sheet instead of opening the
                // picker.
                PermissionRequester.request(activity, new AiChangerPermissionListener(activity, 1));
                break;
            default:
                // Every code other than 0, 1 or 2 lands here, including negative ones.
                activity.startActivity(new Intent(activity, InfoActivity.class));
                break;
        }
    }
}
