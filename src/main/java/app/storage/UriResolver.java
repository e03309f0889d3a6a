package app.storage;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.ads.MediaPicker;
import app.util.AppContext;
import maa.video_background_remover.R;

/**
 * MediaPicker's fallback for a Uri that has no usable path: the content is copied into the
 * cache folder on a worker thread (the loading sheet shows meanwhile) and the copy's path is
 * delivered. The flags record why the fallback ran; fallbackDone limits the empty-path retry
 * to one per resolver.
 */
public final class UriResolver {
    public final Context context;
    public final MediaPicker picker;
    public final Activity activity;
    public boolean fallbackDone;
    public boolean needsCopy;
    public boolean isCloudUri;
    public boolean useFallback;
    /** When set, an msf: document is read through /proc/self/fd instead of being copied. */
    public boolean allowProcFd;

    public UriResolver(Context context, MediaPicker picker, Activity activity) {
        this.context = context;
        this.picker = picker;
        this.activity = activity;
    }

    public final void resolveFallback(final Uri uri) {
        if (picker.loadingDialog != null && !picker.loadingDialog.isShowing()) {
            picker.loadingDialog.show(AppContext.getString(R.string.loading), AppContext.getString(R.string.preparing));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = copyToCache(uri);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        picker.deliverResult(path);
                    }
                });
            }
        }).start();
    }

    /** Returns the copy's path, or null when the content can't be read. */
    private String copyToCache(Uri uri) {
        String name = app.util.Utils.getDisplayName(context, uri);
        if (name == null || name.isEmpty()) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            name = "media_" + System.currentTimeMillis() + "." + (extension == null ? "mp4" : extension);
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        File copy = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            Log.e("UriResolver", "copy of " + uri + " failed", e);
            return null;
        }
    }
}
