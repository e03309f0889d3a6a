/*
 * Receives the outcome of a permission check, granted or denied.
 */
package app.ads;

public interface PermissionCallback {
   void onDenied();

   void onGranted();
}
