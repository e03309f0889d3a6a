/*
 * Hands InterstitialLoadCallback a hand-written InterstitialAd whose show reports a failure
 * straight to the FullScreenContentCallback it was given, then checks that the Runnable ran and
 * that the stored showing flag reads false.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import app.util.PrefsHolder;

// An interstitial that loads but fails to show at once: the step waiting for it goes on, and app
// open ads are no longer held back.
@RunWith(RobolectricTestRunner.class)
public class InterstitialLoadCallbackTest {

    @Test
    public void adThatFailsToShowLetsTheWaitingStepGoOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean wentOn = new AtomicBoolean();
        // The fake keeps whatever callback is set on it; if show were called before one is set, it
        // would do nothing and wentOn would stay false.
        new InterstitialLoadCallback(new AdManager(activity), () -> wentOn.set(true)).onAdLoaded(new InterstitialAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(0, "not ready"));
                }
            }
        });
        assertTrue(wentOn.get());
        // getBoolean defaults to true here, so a missing key fails the check: only a stored false
        // passes.
        assertFalse(PrefsHolder.get("").prefs.getBoolean("isInterstitialAdShowing", true));
    }
}
