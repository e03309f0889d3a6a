/*
 * Requests microphone and camera access at runtime, plus media audio from API 33 or external
 * storage below it. The callback gets onGranted only if Dexter reports all of them granted.
 */
package app.ads;

import android.app.Activity;
import android.os.Build;

import com.karumi.dexter.Dexter;

public abstract class PermissionRequester {
   public static void request(Activity activity, PermissionCallback callback) {
      String[] permissions;
      if (Build.VERSION.SDK_INT >= 33) {
         permissions = new String[]{"android.permission.READ_MEDIA_AUDIO", "android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
      } else {
         permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
      }

      Dexter.withContext(activity).withPermissions(permissions).withListener(new PermissionsCheckListener(callback, 0)).check();
   }
}
