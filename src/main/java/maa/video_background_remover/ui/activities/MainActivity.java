/*
 * Home screen that routes the video card, picture card, green screen button and info button
 * through MainClickListener actions 0 to 3. In onCreate it also requests consent information
 * through the User Messaging Platform. Media chosen elsewhere returns in onActivityResult and is
 * passed to MediaPicker with a MainResultHandler. removeVideoBackground shows a loading dialog and
 * runs a MainResultHandler task on a worker scheduler, with the result delivered to
 * TaskResultCallback. onPause pauses the banner ad, and onDestroy dismisses any sheet or loading
 * dialog still showing.
 */
package maa.video_background_remover.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import app.callbacks.ListenerAdapter;

import base.HostActivity;

import app.callbacks.MainClickListener;
import app.callbacks.MainResultHandler;
import app.callbacks.TaskResultCallback;

import com.bumptech.glide.d_2;
import app.util.Utils;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import app.dialogs.SheetHolder;

import app.dialogs.LoadingFragment;

import app.ads.AdManager;
import app.ads.MediaPicker;

import locale.LocaleWrapper;

import maa.video_background_remover.R;

import processing.ProcessingDefaults;

import sheets.BottomSheetHolder;

import tasks.TaskBuilder;

import tools.AppContext;
import tools.ToastHelper;

public class MainActivity extends HostActivity {

    /**
     * 10 * 60 * 1000 = 600,000 ms (ten minutes); shortVideoMs is 60,000 ms (one minute).
     */
    public final long maxVideoMs = 10 * 60 * 1000;
    public final long shortVideoMs = 60 * 1000;

    public AdManager adLoader;
    public MediaPicker imagePicker;

    public CardView videoCard, pictureCard;
    public BottomSheetHolder bottomSheetManager;
    public SheetHolder bottomSheetHolder;
    public LoadingFragment loadingDialog;

    /**
     * Duration and fps of the picked video, kept alongside mediaPath and mediaUri.
     */
    public int durationMs;
    public String mediaPath, lastPath;
    public Uri mediaUri;
    public float fps;
    public ConsentForm consentForm;
    public ConsentInformation consentInfo;
    public long lastAdTime;
    /**
     * All three start at zero until a video has been examined.
     */
    public int videoHeight = 0, videoWidth = 0, frameIndex = 0;
    // Frame count of the video being processed (MainResultHandler writes it).
    public long frameCount;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    public final void removeVideoBackground() {
        // The dialog is shown only when not already visible, so the same fragment is not added
        // twice under the "loadingNativeDialog" tag.
        if (loadingDialog != null && !loadingDialog.isVisible())
            loadingDialog.show(getSupportFragmentManager(), "loadingNativeDialog");

        // Same scheduling pattern as the camera screen: the work runs on the worker scheduler and
        // its result comes back on the result scheduler.
        TaskBuilder taskBuilder = new TaskBuilder();
        taskBuilder.source = new MainResultHandler(this);
        taskBuilder.subscribeScheduler = ProcessingDefaults.workerScheduler();
        taskBuilder.observeScheduler = ProcessingDefaults.resultScheduler();
        taskBuilder.execute(new TaskResultCallback(this, 0));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK reaches the picker, and only once imagePicker exists. A cancel shows a
        // short toast, and any other result code is ignored.
        if (resultCode == RESULT_OK) {
            if (imagePicker != null) {
                MainResultHandler handler = new MainResultHandler(this);
                imagePicker.onActivityResult(requestCode, resultCode, data, this, handler);
            }
        } else if (resultCode == RESULT_CANCELED) {
            ToastHelper.show(AppContext.getString(R.string.no_media_selected), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Utils.applySystemBarStyle(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Utils.applyWindowInsets(this);

        TextView title = findViewById(R.id.title);
        title.setTypeface(d_2.getTitleTypeface(getApplicationContext()));

        TextView licenseView = findViewById(R.id.license);
        licenseView.setMovementMethod(LinkMovementMethod.getInstance());
        videoCard = findViewById(R.id.video);
        pictureCard = findViewById(R.id.picture);
        imagePicker = new MediaPicker();
        SheetHolder sheetHolder = new SheetHolder(5);
        sheetHolder.n = getApplicationContext();
        sheetHolder.o = this;
        bottomSheetHolder = sheetHolder;
        loadingDialog = new LoadingFragment();

        adLoader = new AdManager(MainActivity.this);
        // Consent is requested without the under-age tag. MainResultHandler is the success
        // listener and ListenerAdapter(7) the failure listener of requestConsentInfoUpdate.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        // The consent information is kept in a field so that later code can check its state.
        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        consentInfo.requestConsentInfoUpdate(this, params, new MainResultHandler(MainActivity.this), new ListenerAdapter(7));

        videoCard.setOnClickListener(new MainClickListener(this, 0));
        pictureCard.setOnClickListener(new MainClickListener(this, 1));
        findViewById(R.id.greenScreen).setOnClickListener(new MainClickListener(this, 2));
        findViewById(R.id.info).setOnClickListener(new MainClickListener(this, 3));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Each sheet is dismissed only if its holder and dialog exist and the dialog is still
        // showing.
        if (bottomSheetManager != null) {
            Dialog sheet = (BottomSheetDialog) bottomSheetManager.dialog;
            if (sheet != null && sheet.isShowing()) {
                ((BottomSheetDialog) bottomSheetManager.dialog).dismiss();
            }
        }

        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.dismiss();
        }

        if (bottomSheetHolder != null) {
            Dialog sheet = (BottomSheetDialog) bottomSheetHolder.p;
            if (sheet != null && sheet.isShowing()) {
                ((BottomSheetDialog) bottomSheetHolder.p).dismiss();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (adLoader != null) {
            // The banner is paused only when the ad manager has created a banner view.
            BaseAdView adView = adLoader.bannerView;
            if (adView != null) {
                adView.pause();
            }
        }
    }
}
