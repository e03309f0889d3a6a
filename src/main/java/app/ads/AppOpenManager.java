/*
 * Shows an app open ad each time the process returns to the foreground. The constructor registers
 * it for every activity's lifecycle, which keeps currentActivity at the last started or resumed
 * activity. It also registers with ProcessLifecycleOwner, whose ON_START event calls onStart.
 * onStart shows the cached ad when it is fresh and nothing blocks it, and otherwise calls loadAd.
 * AppOpenLoadCallback fills appOpenAd and loadTime, and FullScreenCallback in mode 1 sets
 * isShowingAd while the ad shows, then clears the ad and loads the next one after dismissal.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import app.util.AppContext;
import app.util.PrefsHolder;
import maa.video_background_remover.R;
import maa.video_background_remover.utils.BaseApplication;

public final class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public final BaseApplication application;
    public AppOpenAd appOpenAd = null;
    public AppOpenLoadCallback loadCallback;
    public Activity currentActivity;
    public long loadTime = 0;
    /**
     * Static, set true by FullScreenCallback when an app open ad shows and false when it is
     * dismissed.
     */
    public static boolean isShowingAd = false;

    public AppOpenManager(BaseApplication context) {
        this.application = context;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * An ad loaded 3 hours ago has an age of 10800000 ms, under 14400000 (4 × 3600 × 1000), so
     * nothing is requested. With no ad or an older one, a request is sent and AppOpenLoadCallback
     * stores the result.
     */
    public final void loadAd() {
        // A loaded ad is reused for up to 4 hours
        if (this.appOpenAd == null || new Date().getTime() - this.loadTime >= 14400000) {
            this.loadCallback = new AppOpenLoadCallback(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            AppOpenAd.load(this.application, AppContext.getString(R.string.ADMOB_OPEN_ADS), adRequest, this.loadCallback);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Cleared whichever activity is destroyed; the next start or resume sets it again.
        this.currentActivity = null;
    }

    @Override
    public final void onActivityPaused(Activity activity) {}

    @Override
    public final void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public final void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (com.bumptech.glide.d_2.C(this.application)) {
            // InterstitialLoadCallback sets this preference when an interstitial loads and
            // FullScreenCallback clears it; while it is true, this start neither shows nor loads
            // an app open ad.
            boolean wait = PrefsHolder.get("").prefs.getBoolean("isInterstitialAdShowing", false);
            if (!wait) {
                // An ad already showing, no ad, or an ad 4 hours old or more each lead to loadAd
                // instead of a show. While isShowingAd is true and the cached ad is still fresh,
                // loadAd returns without a request.
                if (isShowingAd || this.appOpenAd == null || new Date().getTime() - this.loadTime >= 14400000) {
                    Log.d("AppOpenManager", "Can not show ad.");
                    loadAd();
                } else {
                    Log.d("AppOpenManager", "Will show ad.");
                    // Mode 1 selects the app open branch of FullScreenCallback, which casts this
                    // manager back.
                    FullScreenCallback callback = new FullScreenCallback(this, 1);
                    this.appOpenAd.setFullScreenContentCallback(callback);
                    // Shown on the last started or resumed activity.
                    this.appOpenAd.show(currentActivity);
                }
            }
        }

        Log.d("AppOpenManager", "onStart");
    }
}
