package app.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Process-wide access to the Application and small helpers built on it (resources, bitmaps, files). */
public class AppContext {

    public static Application application;

    /** The running Application, found once through the framework's current-application hook. */
    public static Application getApp() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("No application yet", e);
            }
        }
        return application;
    }

    public static Context get() {
        return getApp();
    }

    public static Context getContext() {
        return getApp();
    }

    public static String getString(int resId) {
        return getApp().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getApp(), resId);
    }

    public static String getPackageName() {
        return getApp().getPackageName();
    }

    /** The app's label as the launcher shows it. */
    public static String getAppName() {
        ApplicationInfo info = getApp().getApplicationInfo();
        return String.valueOf(getApp().getPackageManager().getApplicationLabel(info));
    }

    public static boolean isPortrait() {
        return getApp().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Draws the drawable at its own size, or the screen's when it has none (a gradient, a colour). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        DisplayMetrics screen = getApp().getResources().getDisplayMetrics();
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : screen.widthPixels;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : screen.heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** What the view shows now, at its laid-out size. */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getBitmapFromView(View view) {
        return viewToBitmap(view);
    }

    public static Bitmap loadBitmap(int resId) {
        return BitmapFactory.decodeResource(getApp().getResources(), resId);
    }

    /** A mutable ARGB_8888 copy. */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Writes PNG for a .png path (keeps transparency), JPEG otherwise. Returns false on failure. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The system settings page of the given package (to grant a denied permission by hand). */
    public static Intent createAppSettingsIntent(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** A content Uri of the app's FileProvider, which another app can read when granted. */
    public static Uri getUri(File file) {
        return file == null ? null : FileProvider.getUriForFile(getApp(), getPackageName() + ".provider", file);
    }

    /** True when the path names no plain file whose name can be taken: blank or a content/remote URI. */
    public static boolean isExternalPath(String path) {
        return path == null || path.trim().isEmpty() || path.contains("://");
    }
}
