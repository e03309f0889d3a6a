/*
 * Turns banner events into visibility changes on the views AdManager holds. A close and a failed
 * load are handled alike, hiding all three views and clearing loaded, while a successful load sets
 * loaded and makes only the AdView visible.
 */
package app.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Keeps AdManager.loaded and the three banner views in step. setupBanner assigns all three views
 * before the listener is attached.
 */
public final class BannerAdListener extends AdListener {
    public final AdManager owner;

    public BannerAdListener(AdManager adManager) {
        this.owner = adManager;
    }

    @Override
    public final void onAdClosed() {
        AdManager manager = this.owner;
        manager.loaded = false;
        manager.loadingText.setVisibility(View.GONE);
        manager.bannerView.setVisibility(View.GONE);
        manager.bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        AdManager manager = this.owner;
        manager.loaded = false;
        manager.loadingText.setVisibility(View.GONE);
        manager.bannerView.setVisibility(View.GONE);
        manager.bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        AdManager manager = this.owner;
        manager.loaded = true;
        manager.loadingText.setVisibility(View.GONE);
        // The container is set GONE here too; only the AdView itself becomes visible.
        manager.bannerContainer.setVisibility(View.GONE);
        manager.bannerView.setVisibility(View.VISIBLE);
    }
}
