/*
 * Handles full-screen events for interstitial and app open ads, casting owner to match mode. A
 * mode 0 instance therefore needs an InterstitialLoadCallback and any other mode an
 * AppOpenManager, or the cast throws ClassCastException. On interstitial dismissal or failure it
 * clears the isInterstitialAdShowing preference that AppOpenManager.onStart reads, then tells the
 * waiting listener. App open events keep isShowingAd in step and trigger a reload after dismissal.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.util.PrefsHolder;

// mode 0: interstitial ad of an InterstitialLoadCallback, otherwise the app open ad of an AppOpenManager
public final class FullScreenCallback extends FullScreenContentCallback {
    public final int mode;
    public final Object owner;

    public FullScreenCallback(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (mode) {
            case 0:
                PrefsHolder.get("").prefs.edit().putBoolean("isInterstitialAdShowing", false).apply();
                ((InterstitialLoadCallback) owner).listener.onAdClosed();
                break;
            default:
                AppOpenManager manager = (AppOpenManager) owner;
                // Clearing the ad first makes loadAd's null check send a new request whatever
                // loadTime says.
                manager.appOpenAd = null;
                AppOpenManager.isShowingAd = false;
                manager.loadAd();
                break;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (mode) {
            case 0:
                PrefsHolder.get("").prefs.edit().putBoolean("isInterstitialAdShowing", false).apply();
                InterstitialLoadCallback callback = (InterstitialLoadCallback) owner;
                // A failed show counts as no ad, so the caller's next step still runs.
                callback.listener.onAdUnavailable();
                AdManager manager = callback.manager;
                if (manager.loadingDialog.isShowing()) {
                    manager.loadingDialog.dismiss();
                    break;
                }
                break;
            default:
                // A failed app open show leaves appOpenAd and isShowingAd as they were.
                break;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (mode) {
            case 0:
                break;
            default:
                AppOpenManager.isShowingAd = true;
                break;
        }
    }
}
