/*
 * Handles the result of a Dexter multi-permission request in one of two modes. Mode 0 passes
 * Dexter's verdict straight to the callback. Any other mode ignores the report and checks storage
 * or image access itself. It reads the permissions the app's manifest requests, splits the wanted
 * names into declared and undeclared, and calls onGranted only when none is undeclared and every
 * declared one is granted now. Both modes continue past rationale prompts.
 */
package app.ads;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import app.callbacks.AiChangerPermissionListener;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import permissions.PermissionGroups;
import utils.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PermissionsCheckListener implements MultiplePermissionsListener {
   public final PermissionCallback callback;
   /**
    * 0 reports Dexter's result. Any other value runs the manifest-based check and needs the
    * callback to be an AiChangerPermissionListener.
    */
   public final int mode;

   public PermissionsCheckListener(PermissionCallback callback, int mode) {
      this.mode = mode;
      this.callback = callback;
   }

   @Override
   public final void onPermissionRationaleShouldBeShown(List permissions, PermissionToken token) {
      // Both branches continue the request without showing any rationale.
      switch (this.mode) {
         case 0:
         default:
            token.continuePermissionRequest();
            break;
         case 1:
            token.continuePermissionRequest();
            break;
      }
   }

   @Override
   public final void onPermissionsChecked(MultiplePermissionsReport report) {
      int mode = this.mode;
      PermissionCallback callback = this.callback;
      switch (mode) {
         case 0:
            if (report.areAllPermissionsGranted()) {
               callback.onGranted();
               return;
            }

            callback.onDenied();
            return;
         default:
            // Throws ClassCastException if a non-zero mode was paired with any other callback
            // type.
            AiChangerPermissionListener listener = (AiChangerPermissionListener) callback;
            String[] permissions;
            // From API 33 the shared-storage permissions give way to media permissions, so only
            // READ_MEDIA_IMAGES, for the image pick, is checked.
            if (Build.VERSION.SDK_INT >= 33) {
               permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
            } else {
               permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            }

            ArrayList declared = new ArrayList();
            ArrayList undeclared = new ArrayList();
            String packageName = AppContext.getApp().getPackageName();
            PackageManager packageManager = AppContext.getApp().getPackageManager();

            // Permissions listed in the manifest
            List requested;
            try {
               // GET_PERMISSIONS fills requestedPermissions. The field is null when the manifest
               // requests nothing.
               String[] requestedPermissions = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
               requested = requestedPermissions == null ? Collections.EMPTY_LIST : Arrays.asList(requestedPermissions);
            } catch (PackageManager.NameNotFoundException e) {
               e.printStackTrace();
               // Without package info, every permission counts as undeclared, so the check ends in
               // onDenied.
               requested = Collections.EMPTY_LIST;
            }

            // The names here are full permission strings, so none matches a group name below. Each
            // one takes the default branch and forms a one-element group.
            for (String permission : permissions) {
               String[] group;
               if (permission == null) {
                  group = new String[0];
               } else {
                  switch (permission) {
                     case "LOCATION":
                        group = PermissionGroups.LOCATION;
                        break;
                     case "SENSORS":
                        group = PermissionGroups.SENSORS;
                        break;
                     case "STORAGE":
                        group = PermissionGroups.STORAGE;
                        break;
                     case "SMS":
                        group = PermissionGroups.SMS;
                        break;
                     case "PHONE":
                        group = Build.VERSION.SDK_INT < 26 ? PermissionGroups.PHONE_BELOW_O : PermissionGroups.PHONE;
                        break;
                     case "CAMERA":
                        group = PermissionGroups.CAMERA;
                        break;
                     case "MICROPHONE":
                        group = PermissionGroups.MICROPHONE;
                        break;
                     case "CALENDAR":
                        group = PermissionGroups.CALENDAR;
                        break;
                     case "CONTACTS":
                        group = PermissionGroups.CONTACTS;
                        break;
                     case "ACTIVITY_RECOGNITION":
                        group = PermissionGroups.ACTIVITY_RECOGNITION;
                        break;
                     default:
                        group = new String[]{permission};
                  }
               }

               // A permission counts as in the manifest if any member of its group is requested.
               // Every requested member goes into declared, so one name can add several entries.
               boolean inManifest = false;
               for (int index = 0; index < group.length; index++) {
                  String member = group[index];
                  if (requested.contains(member)) {
                     declared.add(member);
                     inManifest = true;
                  }
               }

               if (!inManifest) {
                  undeclared.add(permission);
                  // This only logs; the undeclared permission still makes the result denied.
                  Log.e("PermissionUtils", "U should add the permission of " + permission + " in manifest.");
               }
            }

            Pair pair = Pair.create(declared, undeclared);
            // Granted only when nothing is undeclared and every declared permission passes
            // checkSelfPermission. Below API 23 declared permissions pass, and an empty list passes.
            if (((List) pair.second).isEmpty()) {
               Iterator iterator = ((List) pair.first).iterator();

               while (true) {
                  // Reached after every declared permission has passed, or at once when declared
                  // is empty.
                  if (!iterator.hasNext()) {
                     listener.onGranted();
                     return;
                  }

                  String permission = (String) iterator.next();
                  // The first ungranted permission breaks out to onDenied. For example, on API 30
                  // with both storage permissions declared and only WRITE_EXTERNAL_STORAGE
                  // granted, the loop breaks on READ_EXTERNAL_STORAGE.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(AppContext.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                     break;
                  }
               }
            }

            listener.onDenied();
            return;
      }
   }
}
