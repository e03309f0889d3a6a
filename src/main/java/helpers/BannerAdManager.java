/*
 * Hands banner setup, pausing, resuming and teardown on to the one AdManager it makes for the
 * activity. Call setup first, since it fills visible and loaded. release and destroy do the same
 * thing.
 */
package helpers;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import app.ads.AdManager;

/**
 * app.ads.AdManager (banner and interstitial) under the name some screens use. visible and
 * loaded are taken when the banner is set up.
 */
public class BannerAdManager {

    public final AdManager ads;
    public boolean visible;
    public boolean loaded;

    public BannerAdManager(Activity activity) {
        this.ads = new AdManager(activity);
    }

    public void setup(AdView adView, FrameLayout container, TextView placeholder) {
        ads.setupBanner(adView, container, placeholder);
        // Both flags are copied once here, so later changes to the banner's visibility or loading
        // are not reflected until setup runs again.
        visible = adView.getVisibility() == View.VISIBLE;
        loaded = ads.loaded;
    }

    public void release() {
        ads.destroyBanner();
    }

    public void destroy() {
        ads.destroyBanner();
    }

    public void pause() {
        // With no banner view held, pause and resume do nothing.
        if (ads.bannerView != null) {
            ads.bannerView.pause();
        }
    }

    public void resume() {
        if (ads.bannerView != null) {
            ads.bannerView.resume();
        }
    }
}
