/*
 * Application start-up: starts the Mobile Ads SDK and an app-open ad manager, then installs a
 * Calligraphy interceptor that sets the default font for inflated views. After that it runs the
 * processing defaults and empties the video work and audio folders.
 */
package maa.video_background_remover.utils;

import android.app.Application;

import app.ads.AdMobInitListener;
import app.ads.AppOpenManager;

import collections.CollectionUtils;

import app.storage.VideoFiles;
import com.google.android.gms.ads.MobileAds;

import processing.ProcessingDefaults;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.util.ArrayList;
import java.util.Date;

import maa.video_background_remover.R;

import inflation.InflaterConfig;

public class BaseApplication extends Application {
    public static Date startDate;

    @Override
    public final void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new AdMobInitListener());
        new AppOpenManager(this);
        ArrayList arrayList = new ArrayList();
        // The font path is relative to the assets folder, and R.attr.fontPath lets a layout pick
        // another font for each view.
        arrayList.add(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath("base/ITC Avant Garde Gothic LT Demi Regular.otf").setFontAttrId(R.attr.fontPath).build()));
        InflaterConfig.instance = new InflaterConfig(CollectionUtils.toList(arrayList));
        ProcessingDefaults.initialize();
        VideoFiles.clearWorkDir();
        VideoFiles.clearAudioDir();
    }
}
