package listeners;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.runner.ViewPostRunnable;
import app.util.ViewCallback;
import maa.video_background_remover.ui.activities.VideoGallery;
import processing.ProcessingDefaults;

/**
 * VideoGallery's VideoFlowCallback. Kind 0 observes the startup task: on success the preview is
 * rebuilt once renderView has its size. Kind 1 observes a save: on success the share screen opens
 * after the interstitial step.
 */
public final class VideoGalleryLoadObserver extends ProcessingDefaults implements ViewCallback {

    public final VideoGallery activity;
    public final int kind;

    public VideoGalleryLoadObserver(VideoGallery activity) {
        this(activity, 0);
    }

    public VideoGalleryLoadObserver(VideoGallery activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onError(Exception e) {
        if (kind == 0) {
            Log.e("VIDEO_REMOVAL_TAG", "resize throw error : " + e.getMessage());
            return;
        }
        activity.loadingDialog.dismiss();
        Log.e("VIDEO_REMOVAL_TAG", "saveVideo throw error : " + e.getMessage(), e);
    }

    @Override
    public void onSuccess(Object result) {
        if (kind == 0) {
            View view = activity.renderView;
            // Posted, so that onViewReady reads the view's laid-out size.
            view.post(new ViewPostRunnable(this, view, 19));
            activity.updateBanner();
            activity.wasPlaying = true;
            return;
        }
        activity.loadingDialog.dismiss();
        String path = (String) result;
        activity.bannerAds.ads.runAfterAd(() -> VideoGallery.shareVideo(activity, path));
    }

    @Override
    public void onViewReady(View view) {
        // tempImageView is sized to the preview and centred, and holds the background hidden.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        activity.tempImageView.setLayoutParams(params);
        activity.tempImageView.setImageBitmap(activity.flipBitmap);
        activity.tempImageView.setVisibility(View.INVISIBLE);
        activity.startRender();
        activity.loadingDialog.dismiss();
        activity.motherLayout.setVisibility(View.VISIBLE);
    }
}
