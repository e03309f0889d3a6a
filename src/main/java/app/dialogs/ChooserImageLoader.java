package app.dialogs;

import com.bumptech.glide.l_2;

import app.ads.ResultCallback;

import f3.f_2;

public final class ChooserImageLoader implements ResultCallback {
    public final MediaChooserDialog host;
    public final MediaChooserListener listener;

    public ChooserImageLoader(MediaChooserDialog host, MediaChooserListener listener) {
        this.host = host;
        this.listener = listener;
    }

    /**
     * Starts a Glide request for url into a ThumbnailTarget. That target casts the result to
     * Bitmap, so the request must produce bitmaps.
     */
    @Override
    public void onResult(String url) {
        MediaChooserDialog dialog = host;
        l_2 req = com.bumptech.glide.b_2.d(dialog.context).i().z(url);
        f_2 requestOptions = new f_2();
        requestOptions.b();
        l_2 result = (l_2) req.A(requestOptions).e();
        result.y(new ThumbnailTarget(dialog, listener), result);
    }
}
