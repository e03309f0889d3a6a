package callbacks;

import android.view.View;

import maa.video_background_remover.ui.activities.ApplyFilter;

/**
 * ApplyFilter's two buttons, as PhotoFilterClickListener on the main screen: 0 (add background)
 * opens the background chooser, any other value saves after the interstitial step.
 */
public final class ClickListener implements View.OnClickListener {
    public final ApplyFilter activity;
    public final int mode;

    public ClickListener(ApplyFilter activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // Skipped when the chooser is missing or already open, so repeated taps do not
                // reopen it.
                if (activity.interstitialAd != null && !activity.interstitialAd.isLoaded()) {
                    activity.interstitialAd.show(new FilterCallback(activity), false);
                }
                break;
            default:
                // Saved whether the ad is closed or there is none.
                activity.bannerAdManager.ads.show(() -> ApplyFilter.saveImage(activity));
                break;
        }
    }
}
