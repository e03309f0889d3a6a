/*
 * Requests and tracks ads for one activity: a banner whose three views are handed over in
 * setupBanner, and interstitials asked for through loadInterstitial or its aliases post, show and
 * runAfterAd. An interstitial request shows the loading dialog, stamps BaseApplication.startDate
 * and passes an InterstitialLoadCallback to the SDK. That callback and the FullScreenCallback it
 * attaches later dismiss the dialog and call the listener. Both refusal paths call onAdUnavailable
 * at once, so the caller's next step runs whether or not an ad appears. BannerAdListener reads the
 * banner fields, so setupBanner must store them before any banner event arrives.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Date;

import app.dialogs.LoadingDialog;
import app.util.AppContext;
import maa.video_background_remover.R;
import maa.video_background_remover.utils.BaseApplication;

public final class AdManager {
    public final Activity activity;
    public AdView bannerView;
    public FrameLayout bannerContainer;
    public TextView loadingText;
    public final LoadingDialog loadingDialog;
    /**
     * Set true by BannerAdListener when the banner loads and false when it closes or fails to
     * load; it starts false.
     */
    public boolean loaded = false;

    public AdManager(Activity activity) {
        this.activity = activity;
        this.loadingDialog = new LoadingDialog(activity.getApplicationContext(), activity);
    }

    public final void destroyBanner() {
        AdView adView = this.bannerView;
        if (adView != null) {
            adView.destroy();
        }
    }

    public final void loadInterstitial(AdCompletionListener adCompletionListener) {
        // When d_2.C(activity) returns false, no request is made and the listener hears
        // onAdUnavailable straight away.
        if (com.bumptech.glide.d_2.C(this.activity)) {
            // At most one interstitial request every 20 seconds
            if (BaseApplication.startDate == null || new Date().getTime() - BaseApplication.startDate.getTime() > 20000) {
                String loadingAdText = AppContext.getString(R.string.loading_ad);
                String loadingText = AppContext.getString(R.string.loading);
                this.loadingDialog.show(loadingAdText, loadingText);
                Activity activity = this.activity;
                AdRequest adRequest = new AdRequest.Builder().build();
                // Stamped when the request is sent, not when an ad shows, so a slow or failed load
                // still blocks the next 20 seconds.
                BaseApplication.startDate = new Date();
                InterstitialAd.load(activity, AppContext.getString(R.string.INTERSTITIAL_ADMOB), adRequest, new InterstitialLoadCallback(this, adCompletionListener));
                return;
            }
            adCompletionListener.onAdUnavailable();
        }
        else {
            adCompletionListener.onAdUnavailable();
        }
    }

    // The screens' names for loadInterstitial: each step that waits for an interstitial.
    public final void post(AdCompletionListener adCompletionListener) {
        loadInterstitial(adCompletionListener);
    }

    public final void show(AdCompletionListener adCompletionListener) {
        loadInterstitial(adCompletionListener);
    }

    public final void runAfterAd(AdCompletionListener adCompletionListener) {
        loadInterstitial(adCompletionListener);
    }

    public final void setupBanner(AdView adView, FrameLayout frameLayout, TextView textView) {
        this.bannerView = adView;
        this.bannerContainer = frameLayout;
        this.loadingText = textView;
        // The views are stored whether or not this check passes; when it fails, no ad is requested
        // and no listener is attached.
        if (com.bumptech.glide.d_2.C(this.activity)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            this.bannerView.loadAd(adRequest);
            this.bannerView.setAdListener(new BannerAdListener(this));
        }
    }
}
