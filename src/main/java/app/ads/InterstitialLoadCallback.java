/*
 * Finishes one interstitial request from AdManager.loadInterstitial. On load it sets the
 * isInterstitialAdShowing preference, dismisses the loading dialog and shows the ad on the
 * manager's activity, leaving the listener call to the attached FullScreenCallback. On failure it
 * calls onAdUnavailable itself and dismisses the dialog.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.dialogs.LoadingDialog;
import app.util.PrefsHolder;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager manager;
    public final AdCompletionListener listener;

    public InterstitialLoadCallback(AdManager adManager, AdCompletionListener completionListener) {
        this.manager = adManager;
        this.listener = completionListener;
    }

    @Override
    public final void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // Set before showing so AppOpenManager.onStart skips its own ad while the interstitial is
        // up; FullScreenCallback clears it again.
        PrefsHolder.get("").prefs.edit().putBoolean("isInterstitialAdShowing", true).apply();
        AdManager manager = this.manager;
        LoadingDialog dialog = manager.loadingDialog;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The callback is set before show, so a show that fails at once still reaches it.
        interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this, 0));
        interstitialAd.show(manager.activity);
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        this.listener.onAdUnavailable();
        AdManager manager = this.manager;
        if (manager.loadingDialog.isShowing()) {
            manager.loadingDialog.dismiss();
        }
    }
}
