package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import maa.video_background_remover.utils.BaseApplication;

// A step that waits for an interstitial goes on when the (stand-in) ad fails to load.
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private int unavailable, closed;

    @Test
    public void stepWaitingForInterstitialContinuesWithoutAd() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseApplication.startDate = null;
        AdManager adManager = new AdManager(activity);
        adManager.show(new AdCompletionListener() {
            @Override
            public void onAdUnavailable() {
                unavailable++;
            }

            @Override
            public void onAdClosed() {
                closed++;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, unavailable + closed);
        assertFalse(adManager.loadingDialog.isShowing());
    }
}
