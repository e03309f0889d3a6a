/*
 * Receives processing results, picked files and result URLs for PhotoFilterActivity. Processing
 * results are posted to the UI thread as an ActionRunnable in mode 3. Picked files and URLs are
 * loaded as bitmaps through Glide with default RequestOptions and delivered to a
 * PhotoFilterTarget: mode 3 for files and mode 2 for URLs. Both of those modes put the bitmap into
 * the activity's background view.
 */
package app.callbacks;

import android.app.Activity;
import android.net.Uri;

import app.ads.FilePickedListener;
import app.ads.ResultCallback;
import app.request.RequestOptions;
import app.video.VideoProcessingListener;
import app.video.VideoProcessingResult;

import java.io.File;

import maa.video_background_remover.ui.activities.PhotoFilterActivity;

public final class PhotoFilterCallbacks implements FilePickedListener, VideoProcessingListener, ResultCallback {

    public final PhotoFilterActivity activity;

    public PhotoFilterCallbacks(PhotoFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcess(VideoProcessingResult proresult) {
        Activity activity = this.activity;
        try {
            activity.runOnUiThread(new ActionRunnable(activity, proresult, 3));
        } catch (Exception e) {
            proresult.onError(e);
        }
    }

    @Override
    public void onFilePicked(File mediaFile, Uri mediaUri, String path, int type) {
        final com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(
                        activity.getApplicationContext())
                .asBitmap()
                .load(path == null || path.isEmpty() ? mediaFile.getAbsolutePath() : path);

        final RequestOptions options = new RequestOptions();
        options.applyDefaults();
        final com.bumptech.glide.RequestBuilder result = request
                .apply(options);
        result.into(new PhotoFilterTarget(activity, 3));
    }

    @Override
    public void onResult(String url) {
        final com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(
                        activity.getApplicationContext())
                .asBitmap()
                .load(url);

        final RequestOptions options = new RequestOptions();
        options.applyDefaults();
        final com.bumptech.glide.RequestBuilder result = request
                .apply(options);
        result.into(new PhotoFilterTarget(activity, 2));
    }
}
