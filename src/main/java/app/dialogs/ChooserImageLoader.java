/*
 * Turns a string handed to onResult into a bitmap. Glide, bound to the host dialog's context,
 * loads it as a Bitmap into a ThumbnailTarget that reports to the listener.
 */
package app.dialogs;

import com.bumptech.glide.Glide;

import app.ads.ResultCallback;

public final class ChooserImageLoader implements ResultCallback {
    public final MediaChooserDialog host;
    public final MediaChooserListener listener;

    public ChooserImageLoader(MediaChooserDialog host, MediaChooserListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void onResult(String url) {
        MediaChooserDialog dialog = host;
        Glide.with(dialog.context).asBitmap().load(url).into(new ThumbnailTarget(dialog, listener));
    }
}
