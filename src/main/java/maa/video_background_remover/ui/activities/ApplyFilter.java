/*
 * Screen that shows a cut-out subject over a background image, lets the user move and rotate the
 * subject, pick filters from a horizontal list and save the result. onCreate loads the cut-out
 * from the "no_bg" extra first. Drawing the default background and loading the original image from
 * the "path" extra happen only inside that load's callback, so they always follow the foreground.
 * The filter list, picker results and saving each use a FilterCallback built around this activity.
 * Banner flags are copied from BannerAdManager in setupAds and checked again in onPause and
 * onResume.
 */
package maa.video_background_remover.ui.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.Config;
import rx.Rx;

import utils.Strings;

import helpers.BannerAdManager;
import helpers.ResultHandler;
import helpers.ProgressUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdView;


import maa.video_background_remover.R;
import maa.video_background_remover.ui.views.movableimageview.MovableImageView;
import maa.video_background_remover.ui.views.movableimageview.MovableTouchListener;

import targets.SizeTarget;

import tasks.Task;

import transitions.TransitionEffect;

import callbacks.FilterCallback;
import callbacks.ClickListener;
import callbacks.ImageTarget;
import callbacks.SaveCallback;
import callbacks.Sources;

import locale.LocaleWrapper;

import dialogs.InterstitialAdHelper;
import dialogs.ProgressHelper;

import adapters.FilterAdapter;

import base.HostActivity;

public class ApplyFilter extends HostActivity {

    public static final int defaultFlag = 0;

    public ImageView saveButton, addBgButton;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public MovableImageView foregroundView;
    public ResultHandler mediaPicker;
    public RelativeLayout container, secondaryContainer;
    public ImageView backgroundView;
    /**
     * Holds the bitmap drawn from the bg_test drawable once the foreground has loaded; it is null
     * until then, or if the drawable cannot be resolved.
     */
    public Bitmap backgroundBitmap;
    public String imagePath;
    public ProgressHelper progressDialog;
    public InterstitialAdHelper interstitialAd;
    public BannerAdManager bannerAdManager;

    // Banner State
    public boolean adsEnabled = false;
    /**
     * These two flags are snapshots of bannerAdManager.visible and bannerAdManager.loaded taken in
     * setupAds, so they show the state as of the last setupAds call.
     */
    public boolean bannerVisible = false;
    public boolean bannerLoaded = false;

    /**
     * Shows the saving progress and runs the save task in the background
     */
    public static void saveImage(ApplyFilter filter) {
        // The dialog is shown before the task starts so it is up for the whole save. The task is
        // subscribed on Rx.io() and observed on Rx.mainThread().
        filter.progressDialog.show(Strings.get(R.string.saving_image), Strings.get(R.string.loading));
        FilterCallback callback = new FilterCallback(filter);
        Task task = new Task<>(callback);
        task.subscribeOn = Rx.io();
        task.observeOn = Rx.mainThread();
        task.execute(new SaveCallback(filter));
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wrapping the base context with LocaleWrapper before the framework attaches it makes this
        // activity's resource lookups go through the wrapped context.
        super.attachBaseContext(LocaleWrapper.attach(base));
    }

    /**
     * Sets up banner ad using BannerAdManager
     */
    public final void setupAds() {
        // Placeholder text view
        TextView hiddenBannerAd = findViewById(R.id.bannerPlaceHolder);

        // Banner ad views
        FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        // bannerAdManager must already exist before setup is called. onCreate constructs it just
        // before calling setupAds, and onResume calls this method again to retry.
        AdView admobAdView = findViewById(R.id.admobAdView);

        // Initialize banner ad
        bannerAdManager.setup(admobAdView, bannerContainer, hiddenBannerAd);

        // Update state
        bannerVisible = bannerAdManager.visible;
        // The flags are copied right after setup, so later changes inside the manager are not seen
        // here until setupAds runs again.
        bannerLoaded = bannerAdManager.loaded;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_filter);

        TextView titleTextView = findViewById(R.id.title);
        ImageView imageView;

        container = findViewById(R.id.mContainer);
        // The dialog gets both the application context and this activity; it is shown below while
        // images load and is dismissed in onDestroy if it is still showing.
        progressDialog = new ProgressHelper(getApplicationContext(), ApplyFilter.this);
        titleTextView.setTypeface(Config.typeface(getApplicationContext()));
        recyclerView = findViewById(R.id.bgRecyclerView);
        backgroundView = findViewById(R.id.background);
        // progressBar is assigned inline before it is recoloured; the foreground target hides it
        // once loading finishes or is cleared.
        ProgressUtils.setColor(progressBar = findViewById(R.id.waveAnimation), -1);
        foregroundView = findViewById(R.id.foreground);
        imageView = findViewById(R.id.saveAsTransparent);

        // A horizontal, non-reversed layout makes the filter thumbnails scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));

        saveButton = findViewById(R.id.save);
        addBgButton = findViewById(R.id.addBg);

        mediaPicker = new ResultHandler();

        // Initialize banner ads
        bannerAdManager = new BannerAdManager(this);
        // This must follow the BannerAdManager constructor, because setupAds calls into the
        // manager.
        setupAds();

        Context applicationContext = getApplicationContext();
        interstitialAd = new InterstitialAdHelper(applicationContext, this);

        imageView.setVisibility(View.INVISIBLE);

        // Checking isShowing keeps the preparing message from being shown again over a dialog that
        // is already open.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show(Strings.get(R.string.preparing), Strings.get(R.string.loading));
        }

        // Create filter adapter
        recyclerView.setAdapter(new FilterAdapter(getApplicationContext(), Config.filters(),
                new FilterCallback(this)));

        // Get image path from intent
        imagePath = getIntent().getStringExtra("path");
        // Two paths arrive as extras. "path" is kept in imagePath for the later load of the
        // original image, while "no_bg" is used only for the foreground load here.
        String noBgPath = getIntent().getStringExtra("no_bg");

        // Load foreground image
        RequestBuilder<Bitmap> foregroundRequest = (RequestBuilder) Glide.with(getApplicationContext())
                .asBitmap()
                .load(noBgPath);

        // The foreground is requested at 1500 by 1500 through SizeTarget. All the remaining setup,
        // including the background and the original image, runs only from this callback.
        foregroundRequest.into(new SizeTarget(1500, 1500) {
            @Override
            public void onResourceReady(Object object, TransitionEffect transition) {
                Bitmap currentBitmap = (Bitmap) object;

                ApplyFilter.this.foregroundView.setImage(currentBitmap);
                Context applicationContext = ApplyFilter.this.getApplicationContext();
                MovableImageView resizableZoomableView = ApplyFilter.this.foregroundView;

                resizableZoomableView.setImageBitmap(currentBitmap);
                resizableZoomableView.callback = Sources.DEFAULT;
                // The touch listener is installed only after the bitmap is set. It is also stored
                // in touchListener so the view keeps a reference to the same instance it
                // dispatches to.
                resizableZoomableView.setOnTouchListener(resizableZoomableView.touchListener =
                        new MovableTouchListener(applicationContext,
                                resizableZoomableView.new GestureListener(null), null));
                ApplyFilter.this.foregroundView.setRotateEnabled(true);
                // The wave progress bar is hidden as soon as the foreground is ready, before the
                // background and the original image are loaded.
                ApplyFilter.this.progressBar.setVisibility(View.GONE);
                ApplyFilter applyFilter = ApplyFilter.this;

                // Draw the default background drawable into a bitmap
                Application application = Utils.getApp();
                Drawable drawable = ContextCompat.getDrawable(application, R.drawable.bg_test);
                Bitmap bitmap;
                // Without a drawable the background stays null. Otherwise the drawable is rendered
                // at its intrinsic size into an ARGB_8888 bitmap, which needs a positive intrinsic
                // width and height for createBitmap to accept them.
                if (drawable == null) {
                    bitmap = null;
                } else {
                    Canvas canvas = new Canvas();
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(bitmap);
                    // The bounds must cover the whole bitmap before draw, because a drawable
                    // paints only inside its bounds.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                }
                applyFilter.backgroundBitmap = bitmap;
                ApplyFilter.this.backgroundView.setImageBitmap(applyFilter.backgroundBitmap);

                // Load original image
                RequestBuilder<Bitmap> originalImageRequest = (RequestBuilder) Glide.with(applyFilter.getApplicationContext())
                        .asBitmap()
                        .load(imagePath);

                // The original image is requested only here, after the foreground is in place.
                // ImageTarget receives this activity and the same 1500 by 1500 size.
                originalImageRequest.into(new ImageTarget(applyFilter, 1500, 1500));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Clearing the load also hides the progress bar, so it does not keep spinning.
                ApplyFilter.this.progressBar.setVisibility(View.GONE);
            }
        });

        // Set click listeners
        addBgButton.setOnClickListener(new ClickListener(this, 0));
        // The integer given to ClickListener is the only difference between the two buttons'
        // listeners: 0 for the add-background button and 1 for the save button.
        saveButton.setOnClickListener(new ClickListener(this, 1));
    }

    /**
     * Handles image picker result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handed to mediaPicker, together with a new FilterCallback. A cancel
        // shows a toast, and any other result code is ignored.
        if (resultCode == RESULT_OK) {
            mediaPicker.handleResult(requestCode, resultCode, data, this, new FilterCallback(this));
        } else if (resultCode == RESULT_CANCELED) {
            ToastUtils.showShort(Strings.get(R.string.no_media_selected));
        }
    }

    /**
     * Lifecycle: onDestroy
     */
    @Override
    public void onDestroy() {
        // Dismiss progress dialog
        if (progressDialog != null && progressDialog.isShowing()) {
            // Dismissing before super.onDestroy keeps the dialog from outliving the activity
            // window it was shown on.
            progressDialog.dismiss();
        }

        // Release interstitial ad
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Only a loaded interstitial is released.
            interstitialAd.release();
        }

        // Release banner ad
        if (bannerAdManager != null) {
            bannerAdManager.release();
            // On the banner manager, release runs before destroy.
            bannerAdManager.destroy();
        }

        super.onDestroy();
    }

    /**
     * Lifecycle: onPause
     */
    @Override
    public void onPause() {
        // This release and the re-setup in onResume form a pair. Both need adsEnabled to be true
        // and a banner that was neither visible nor loaded as of the last setupAds call.
        if (adsEnabled && !bannerVisible && !bannerLoaded) {
            bannerAdManager.release();
        }

        super.onPause();

        if (bannerAdManager != null) {
            // pause runs after super.onPause; in onResume, resume runs after super.onResume and
            // after any re-setup.
            bannerAdManager.pause();
        }
    }

    /**
     * Lifecycle: onResume
     */
    @Override
    public void onResume() {
        super.onResume();

        // Reload banner ad
        if (adsEnabled && !bannerVisible && !bannerLoaded) {
            // Setup is retried under the same condition that onPause used to release the banner,
            // which also refreshes the two snapshot flags.
            setupAds();
        }

        if (bannerAdManager != null) {
            bannerAdManager.resume();
        }
    }
}
