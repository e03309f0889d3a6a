package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Date;

import app.util.Logger;
import maa.video_background_remover.utils.BaseApplication;

/**
 * Called once the Mobile Ads SDK finishes initializing; it only writes a log entry and starts
 * nothing.
 */
public final class AdMobInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
        Date startDate = BaseApplication.startDate;
        Logger.log(3, "VIDEO_TAGO", "ADMOB SDK HAS BEEN INITIALIZED");
    }
}
