/*
 * Lets the user place a foreground image over backgrounds picked from a horizontal list or from
 * the device, then save the result. onCreate binds the views, shows a preparing dialog, fills the
 * list from FfmpegCommandBuilder.getBackgrounds(), and loads the "no_bg" intent extra as a bitmap
 * through Glide into a PhotoFilterTarget. Background picks from the list, and from the media
 * picker in onActivityResult, both go to a PhotoFilterCallbacks bound to this activity. saveImage
 * shows a saving dialog and hands the work to a TaskBuilder. The banner ad is set up once in
 * onCreate and is then paused, resumed or destroyed with the activity lifecycle.
 */
package maa.video_background_remover.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.picker.PickerAdapter;

import app.callbacks.PhotoFilterCallbacks;
import app.callbacks.PhotoFilterClickListener;
import app.callbacks.PhotoFilterTarget;
import app.callbacks.TaskResultCallback;

import app.dialogs.LoadingDialog;
import app.dialogs.MediaChooserDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.d_2;
import app.util.Utils;
import com.google.android.gms.ads.AdView;

import ffmpeg.FfmpegCommandBuilder;

import processing.ProcessingDefaults;

import base.HostActivity;

import app.ads.AdManager;
import app.ads.MediaPicker;

import maa.video_background_remover.R;
import maa.video_background_remover.ui.views.movableimageview.MovableImageView;

import helpers.AppContext;
import helpers.ToastHelper;

import locale.LocaleHelper;

import tasks.TaskBuilder;

/**
 * activity to change the background of an image, chosen from a list
 */
public class PhotoFilterActivity extends HostActivity {
    /**
     * Base selector code: the addBg listener gets DEFAULT_VALUE (0), while the saveImage listener
     * and the save task's TaskResultCallback get DEFAULT_VALUE+1 (1).
     */
    public static final int DEFAULT_VALUE = 0;
    public RecyclerView recyclerView;
    public RelativeLayout placeholder;
    /**
     * Filled from the "path" intent extra in onCreate; the image shown on screen comes from the
     * separate "no_bg" extra.
     */
    public String path;
    public LoadingDialog progressDialog;
    public ImageView backgroundView;
    /**
     * adLoaded is a copy of adLoader.loaded taken in loadBannerAd. onPause and onResume destroy
     * and reload the banner only when adRequested is true and adLoaded is false.
     */
    public boolean adRequested = false, adLoaded = false;
    public ImageView addBg, saveImage;
    public MovableImageView foregroundView;
    public ProgressBar loadingIndicator;
    public MediaPicker mediaPicker;
    public AdManager adLoader;
    public RelativeLayout mContainer;
    public MediaChooserDialog dialog;

    /**
     * method to save the currently selected image, shows the saving dialog
     * and runs the save task in the background
     *
     * @param context initial activity
     */
    public static void saveImage(final PhotoFilterActivity context) {
        // The dialog is shown before the task starts so it covers the whole save, and
        // PhotoFilterCallbacks receives the task's result.
        context.progressDialog.show(AppContext.getString(R.string.saving_image), AppContext.getString(R.string.loading));
        PhotoFilterCallbacks callbacks = new PhotoFilterCallbacks(context);
        TaskBuilder builder = new TaskBuilder();
        builder.callback = callbacks;
        // Both executors must be set before execute, which takes TaskResultCallback with code 1 as
        // the job to run.
        builder.executor = ProcessingDefaults.getExecutor();
        builder.backgroundExecutor = ProcessingDefaults.getBackgroundExecutor();
        builder.execute(new TaskResultCallback(context, DEFAULT_VALUE+1));
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Wrapping the base context before onCreate means resources looked up by this activity
        // come from the context that LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    /**
     * method to load banner ad
     */
    public final void loadBannerAd() {
        TextView placeholderView = findViewById(R.id.bannerPlaceHolder);
        FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        AdView bannerView = findViewById(R.id.admobAdView);
        adLoader.setupBanner(bannerView, bannerContainer, placeholderView);
        // Read once here; a banner that finishes loading later does not update this copy until
        // loadBannerAd runs again.
        adLoaded = adLoader.loaded;
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // i2 is the result code. Only RESULT_OK passes the request code and data on to the media
        // picker, RESULT_CANCELED shows a toast, and any other code is ignored.
        if (i2 == RESULT_OK) {
            mediaPicker.onActivityResult(i, i2, intent, this, new PhotoFilterCallbacks(this));
        } else if (i2 == RESULT_CANCELED) {
            ToastHelper.show(AppContext.getString(R.string.no_media_selected), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The system bar style is applied before super.onCreate, and the insets only after
        // setContentView, because they need the inflated views.
        Utils.applySystemBarStyle(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_filter);
        Utils.applyWindowInsets(this);

        final TextView appTitle = findViewById(R.id.title);
        mContainer = findViewById(R.id.mContainer);
        final Context context = getApplicationContext();
        progressDialog = new LoadingDialog(context, this);
        appTitle.setTypeface(d_2.getTitleTypeface(getApplicationContext()));
        recyclerView = findViewById(R.id.bgRecyclerView);
        backgroundView = findViewById(R.id.background);
        loadingIndicator = findViewById(R.id.waveAnimation);
        loadingIndicator.getIndeterminateDrawable().setColorFilter(-1, PorterDuff.Mode.MULTIPLY);
        foregroundView = findViewById(R.id.foreground);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        saveImage = findViewById(R.id.save);
        addBg = findViewById(R.id.addBg);
        mediaPicker = new MediaPicker();
        adLoader = new AdManager(this);
        loadBannerAd();
        Context context2 = getApplicationContext();
        dialog = new MediaChooserDialog(context2, this);
        findViewById(R.id.saveAsTransparent).setVisibility(View.INVISIBLE);
        // The dialog was created just above; the isShowing check keeps it from being shown twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show(AppContext.getString(R.string.preparing), AppContext.getString(R.string.loading));
        }
        // Taps on a background in the list are reported to a new PhotoFilterCallbacks bound to
        // this activity.
        recyclerView.setAdapter(new PickerAdapter(getApplicationContext(), FfmpegCommandBuilder.getBackgrounds(), new PhotoFilterCallbacks(this)));
        path = getIntent().getStringExtra("path");
        String noBg = getIntent().getStringExtra("no_bg");
        RequestBuilder request = Glide.with(getApplicationContext()).asBitmap().load(noBg);
        // Glide delivers the decoded bitmap asynchronously, later, to PhotoFilterTarget with code
        // 0.
        request.into(new PhotoFilterTarget(this, 0));
        addBg.setOnClickListener(new PhotoFilterClickListener(this, DEFAULT_VALUE));
        saveImage.setOnClickListener(new PhotoFilterClickListener(this, DEFAULT_VALUE+1));
    }

    @Override
    public final void onDestroy() {
        // Dialogs that are still showing are dismissed before super.onDestroy, so no window stays
        // attached to a destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (adLoader != null) {
            adLoader.destroyBanner();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // The banner is destroyed before super.onPause; after that, any bannerView still held is
        // paused.
        if (adRequested && !adLoaded) {
            adLoader.destroyBanner();
        }
        super.onPause();
        if (adLoader != null && adLoader.bannerView != null) {
            adLoader.bannerView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Mirrors onPause: the banner is reloaded when it was requested but never loaded, then
        // whatever banner view exists is resumed.
        if (adRequested && !adLoaded) {
            loadBannerAd();
        }
        if (adLoader != null && adLoader.bannerView != null) {
            adLoader.bannerView.resume();
        }
    }
}
