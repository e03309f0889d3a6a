package managers;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

/**
 * helpers.BannerAdManager under the name the gallery uses. failed is taken with loaded when the
 * banner is loaded: a banner that did not load and hid its container has failed.
 */
public class BannerAdManager extends helpers.BannerAdManager {

    public boolean failed;

    public BannerAdManager(Activity activity) {
        super(activity);
    }

    public void loadBanner(AdView adView, FrameLayout container, TextView placeholder) {
        setup(adView, container, placeholder);
        failed = !loaded && container.getVisibility() == View.GONE;
    }
}
