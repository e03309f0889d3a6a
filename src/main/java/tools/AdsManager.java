package tools;

import android.app.Activity;

import app.ads.AdCompletionListener;
import helpers.BannerAdManager;

/** app.ads.AdManager (through BannerAdManager) under the name some screens use, with its interstitial step. */
public class AdsManager extends BannerAdManager {

    public AdsManager(Activity activity) {
        super(activity);
    }

    public void showInterstitial(AdListener listener) {
        ads.loadInterstitial(listener);
    }

    /** The interstitial's outcome: no ad (onAdFailed) or an ad closed. */
    public interface AdListener extends AdCompletionListener {

        void onAdFailed();

        @Override
        default void onAdUnavailable() {
            onAdFailed();
        }
    }
}
