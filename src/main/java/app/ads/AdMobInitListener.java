/*
 * Answers the Mobile Ads SDK's initialization callback by writing one debug log line; the
 * InitializationStatus it receives is not read.
 */
package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.util.Logger;

public final class AdMobInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
        Logger.log(Log.DEBUG, "VIDEO_TAGO", "ADMOB SDK HAS BEEN INITIALIZED");
    }
}
