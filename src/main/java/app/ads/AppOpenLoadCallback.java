/*
 * Receives the outcome of AppOpenManager.loadAd and writes a loaded ad, with its arrival time in
 * epoch milliseconds, back into the manager, where the 4-hour freshness checks read them.
 */
package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager manager;

    public AppOpenLoadCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Only logs, leaving appOpenAd and loadTime as they were.
        Log.d("AppOpenManager", "failed to load");
    }

    @Override
    public final void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
        AppOpenManager manager = this.manager;
        manager.appOpenAd = appOpenAd;
        manager.loadTime = new Date().getTime();
    }
}
