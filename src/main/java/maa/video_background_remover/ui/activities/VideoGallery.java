/*
 * Screen that previews a video given by intent extras with a bitmap overlay and, on save, hands
 * the result to a share screen. onCreate checks the file, stores its shown size in the shared
 * AppConfig fields and starts a background load. That load, the background list, the picker result
 * and the render each report through a VideoGalleryCallback. startRender replaces renderSession,
 * the pipeline that the lifecycle methods pause, resume and release. The flags wasPlaying, stopped
 * and saved, with the banner flags, decide what onPause and onResume do.
 */
package maa.video_background_remover.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BackgroundAdapter;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.ads.AdView;

import config.AppConfig;

import context.ContextHelper;

import dialogs.AdDialog;
import app.dialogs.LoadingDialog;

import executors.AppExecutors;

import filters.BitmapFilter;
import filters.FilterDefaults;

import helpers.FileHelper;
import helpers.ResourceUtils;

import java.io.File;
import java.io.IOException;

import listeners.VideoGalleryCallback;
import listeners.VideoGalleryClickListener;
import listeners.VideoGalleryLoadObserver;

import maa.video_background_remover.R;
import maa.video_background_remover.utils.bitmaputils.BitmapUtils;
import maa.video_background_remover.utils.ezfilter.core.environment.FitViewHelper;
import maa.video_background_remover.utils.ezfilter.core.environment.SurfaceFitView;
import maa.video_background_remover.utils.modules.ISize;

import managers.BannerAdManager;
import managers.MediaPicker;

import app.media.VideoPlayer;

import base.HostActivity;

import render.FilterRender;
import render.RenderPipeline;

import tasks.BackgroundTask;

import video.VideoBuilder;
import video.VideoInput;

/**
 * Fields are public because the callback and click-listener helpers get this activity and use its
 * state directly.
 */
public class VideoGallery extends HostActivity {
    public static final int DEFAULT_VALUE = 0;

    public LoadingDialog loadingDialog;
    public Uri videoUri;
    public MediaPicker mediaPicker;
    public BannerAdManager bannerAds;
    public AdDialog interstitialAd;
    public String videoPath, outputPath;
    public long duration;
    public Bitmap flipBitmap;
    public ImageView tempImageView;
    public RelativeLayout motherLayout;
    public RecyclerView bgRecyclerView;
    public ImageView addBgButton, saveButton;
    public RenderPipeline renderSession;
    public SurfaceFitView renderView;
    /**
     * Playback resumes only when wasPlaying is set and stopped is not. Once saved is set, the
     * banner flags decide whether the banner is dropped on pause and reloaded on resume.
     */
    public boolean wasPlaying = false, stopped = false, saved = false, bannerReady = false, bannerFailed = false;

    /**
     * Setting saved lets the next onPause and onResume handle the banner. The media scan of the
     * path comes before ShareActivity opens with srcPath and isVideo.
     */
    public static void shareVideo(VideoGallery videoGallery, String str) {
        videoGallery.saved = true;
        ToastUtils.showShort(ResourceUtils.getString(R.string.video_saved));
        FileHelper.notifyScan(str);
        Intent intent = new Intent(videoGallery, ShareActivity.class);
        intent.putExtra("srcPath", str);
        intent.putExtra("isVideo", true);
        videoGallery.startActivity(intent);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The wrapped context is passed to super, so the activity resolves its resources through
        // it.
        Context context = ContextHelper.wrap(newBase);
        super.attachBaseContext(context);
    }

    /**
     * The loaded and failed flags are copied from the manager only at this call and are not
     * refreshed here afterwards.
     */
    public final void updateBanner() {
        TextView placeholder = findViewById(R.id.bannerPlaceHolder);
        FrameLayout container = findViewById(R.id.bannerContainer);
        AdView admobAdView = findViewById(R.id.admobAdView);

        bannerAds.loadBanner(admobAdView, container, placeholder);
        bannerReady = bannerAds.loaded;
        bannerFailed = bannerAds.failed;
    }

    public void startRender() {
        // The old pipeline is reset first, and renderSession is then replaced by what into
        // returns. On an exception, the reset pipeline stays in place.
        renderSession.reset();
        try {
            VideoBuilder r = new VideoBuilder(videoUri);
            FilterRender filter = new BitmapFilter(getApplicationContext(), BitmapUtils.flipVertical(flipBitmap));
            // Add the overlay filter only once
            if (!r.filters.contains(filter)) {
                filter.config = FilterDefaults.CONFIG;
                r.filters.add(filter);
            }
            // The integer codes given to VideoGalleryCallback in this class are 0 for the picker
            // result, 1 for the load task, 2 for the background list and 3 for this render.
            r.listener = new VideoGalleryCallback(this, 3);
            renderSession = r.into(renderView);
        } catch (Exception unused) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only RESULT_OK goes to the picker. RESULT_CANCELED gives a toast, and any other result
        // code is ignored.
        if (i2 == RESULT_OK) {
            mediaPicker.handleResult(i, i2, intent, this, new VideoGalleryCallback(this, 0));
        } else if (i2 == RESULT_CANCELED) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.no_media_selected));
        }
    }

    @Override
    public void onBackPressed() {
        // This calls finish directly instead of the default back handling.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_gallery);
        ((TextView) findViewById(R.id.title)).setTypeface(AppConfig.getTitleTypeface(getApplicationContext()));
        renderView = findViewById(R.id.render_view);
        loadingDialog = new LoadingDialog(getApplicationContext(), this);
        renderView.setScaleType(FitViewHelper.ScaleType.FIT_CENTER);
        renderView.setRenderMode(0);
        renderSession = new RenderPipeline();
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        bgRecyclerView = findViewById(R.id.bgRecyclerView);
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        addBgButton = findViewById(R.id.addBg);
        interstitialAd = new AdDialog(getApplicationContext(), this);
        mediaPicker = new MediaPicker();
        saveButton = findViewById(R.id.save);

        bannerAds = new BannerAdManager(this);
        tempImageView = findViewById(R.id.tempImageView);
        // The loading dialog is shown before the file is checked. If the activity finishes,
        // onDestroy dismisses it.
        loadingDialog.show(ResourceUtils.getString(R.string.preparing), ResourceUtils.getString(R.string.loading));
        videoUri = Uri.parse(getIntent().getStringExtra("videoUri"));
        videoPath = getIntent().getStringExtra("videoPath");
        // A null, empty, missing or zero-length path gives a toast and finish. finish does not
        // return, so the adapter, output path and click listeners below are still set up.
        if (videoPath == null || videoPath.isEmpty() || !FileHelper.exists(videoPath) || FileHelper.getLength(videoPath) <= 0L) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.file_not_exist));
            finish();
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // Width and height are parsed with no fallback. Only the rotation key falls back to 0
            // when it is absent or unparsable.
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            ISize x;
            try {
                int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                x = new ISize(width, height, rotation);
            } catch (Exception e) {
                x = new ISize(width, height, 0);
            }
            // The retriever is released before the size is stored. The IOException that release
            // declares is ignored.
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
            // A quarter turn (90 or 270) keeps the stored size; no turn, including the 0 fallback,
            // swaps it, as the key filter reads videoHeight as the shown width. A 1920x1080 stream
            // at rotation 0 gives videoWidth 1080 and videoHeight 1920, at 90 or 270 1920 and 1080.
            if (x.getRotation() % 180 != 0) {
                AppConfig.videoWidth = x.getWidth();
                AppConfig.videoHeight = x.getHeight();
            } else {
                AppConfig.videoWidth = x.getHeight();
                AppConfig.videoHeight = x.getWidth();
            }
            // Both executors are set before execute. The observer's work runs on the io executor,
            // and its result reaches callback code 1 on the main thread.
            BackgroundTask task = new BackgroundTask<>(new VideoGalleryCallback(this, 1));
            task.workExecutor = AppExecutors.io();
            task.resultExecutor = AppExecutors.mainThread();
            task.execute(new VideoGalleryLoadObserver(this));
        }
        // The background list is filled from AppConfig.getBackgrounds(). Choices reach callback
        // code 2.
        bgRecyclerView.setAdapter(new BackgroundAdapter(getApplicationContext(), AppConfig.getBackgrounds(), new VideoGalleryCallback(this, 2)));
        // This builds a public Movies subfolder and makes sure it exists. Only a path is computed;
        // the millisecond timestamp gives each opening of the screen its own file name.
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/" + "video_removal");
        FileHelper.createDir(directory);
        File file = new File(directory, "video_removal_video_" + System.currentTimeMillis() + "_.mp4");
        outputPath = file.getAbsolutePath();
        // Code 0 is the add-background button and code 1 is save.
        addBgButton.setOnClickListener(new VideoGalleryClickListener(this, 0));
        saveButton.setOnClickListener(new VideoGalleryClickListener(this, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cast assumes the pipeline input is a VideoInput. That input is released here, after
        // super.onDestroy.
        RenderPipeline pipeline = this.renderSession;
        if (pipeline != null && pipeline.input != null) {
            ((VideoInput) pipeline.input).release();
        }
        // Dialogs still showing are dismissed so that none outlives the activity window.
        AdDialog adDialog = this.interstitialAd;
        if (adDialog != null && adDialog.isShowing()) {
            this.interstitialAd.dismiss();
        }
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        // The banner manager is destroyed and then released. This runs only if it was created.
        if (bannerAds != null) {
            bannerAds.destroy();
            bannerAds.release();
        }
    }

    @Override
    public void onPause() {
        // Playback is paused before the banner is handled and before super.onPause.
        RenderPipeline pipeline = this.renderSession;
        if (pipeline != null && pipeline.input != null) {
            ((VideoInput) pipeline.input).pause();
        }
        // After a save, a banner that has neither loaded nor failed is destroyed here. onResume
        // reloads it under the same condition.
        if (saved && !bannerReady && !bannerFailed) {
            bannerAds.destroy();
        }
        if (bannerAds != null) {
            bannerAds.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        RenderPipeline pipeline = this.renderSession;
        // This runs only when the video was playing, was not stopped and a pipeline exists. A
        // prepared input with a player starts at once. Otherwise startWhenReady is set so the
        // input starts once it is ready.
        if (!(!this.wasPlaying || this.stopped || pipeline == null)) {
            VideoInput videoInput = (VideoInput) pipeline.input;
            if (videoInput != null) {
                if (videoInput.prepared) {
                    VideoPlayer player = videoInput.player;
                    if (player != null) {
                        player.start();
                    } else {
                        videoInput.startWhenReady = true;
                    }
                } else {
                    videoInput.startWhenReady = true;
                }
            }
        }
        // This is the counterpart of the check in onPause. It retries the banner after a save
        // while no load result is known.
        if (saved && !bannerReady && !bannerFailed) {
            updateBanner();
        }
        if (bannerAds != null) {
            bannerAds.resume();
        }
        super.onResume();
    }
}
