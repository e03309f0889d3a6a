/*
 * Plays a looping, muted preview of a video with a chosen background image applied through
 * ChromaKeyFilter, and saves the result. onCreate reads the "videoPath" extra and uses its size
 * and rotation metadata to set d_2.frameWidth and d_2.frameHeight. It then starts a background
 * task with VideoFlowCallback and GalleryCallbacks, fills the background list, and fixes
 * outputPath in a Movies/video_removal folder. processVideo releases the current FrameRenderer and
 * builds a new one on renderView from frameBitmap. openShareScreen marks the video as saved and
 * hands its path to ShareActivity. The lifecycle methods pause and restart both the player and the
 * banner ad.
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.picker.PickerAdapter;

import app.callbacks.GalleryCallbacks;
import app.callbacks.GalleryClickListener;
import app.callbacks.VideoFlowCallback;

import app.dialogs.LoadingDialog;
import app.dialogs.MediaChooserDialog;

import com.bumptech.glide.d_2;
import app.util.Utils;
import com.google.android.gms.ads.AdView;

import base.HostActivity;

import app.ads.AdManager;
import app.ads.MediaPicker;

import ffmpeg.FfmpegCommandBuilder;

import app.filter.ChromaKeyFilter;
import filters.Filters;

import java.io.File;

import maa.video_background_remover.R;
import maa.video_background_remover.utils.bitmaputils.BitmapUtils;
import maa.video_background_remover.utils.ezfilter.core.environment.SurfaceFitView;
import maa.video_background_remover.utils.modules.ISize;

import player.DefaultMediaPlayer;

import processing.ProcessingDefaults;

import rendering.FrameRenderer;

import scaling.ScaleType;

import settings.FilterSettings;

import helpers.AppContext;
import helpers.FileHelper;
import helpers.ToastHelper;

import locale.LocaleHelper;

import tasks.TaskBuilder;

import video.RenderBuilder;
import video.VideoRenderer;

/**
 * activity to change the background of a video, chosen from a list
 */
public class VideoGalleryActivity extends HostActivity {
    /**
     * Passed to setRenderMode in onCreate; the listeners use the codes 0 and 1 directly.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Replaced on each processVideo call. Its renderer field is cast to VideoRenderer in onPause,
     * onResume and onDestroy.
     */
    public FrameRenderer videoPlayer;
    public RecyclerView recyclerView;
    /**
     * videoPlaying and playerPaused decide in onResume whether playback restarts. videoSaved is
     * set by openShareScreen and, together with adLoaded, gates banner teardown and reload.
     */
    public boolean videoPlaying = false, playerPaused = false, videoSaved = false, adLoaded = false;
    /**
     * videoPath comes from the intent. outputPath is computed once in onCreate, so every save from
     * one activity instance uses the same file name.
     */
    public String videoPath, outputPath;
    public ImageView addBg, tempImageView, saveVideo;
    public LoadingDialog progressDialog;
    public RelativeLayout motherLayout;
    public long timestamp;
    public Uri videoUri;
    public SurfaceFitView renderView;
    public MediaChooserDialog dialog;
    public MediaPicker mediaPicker;
    public AdManager adLoader;
    /**
     * Background image for the filter; processVideo passes a vertically flipped version of it to
     * ChromaKeyFilter.
     */
    public Bitmap frameBitmap;

    /**
     * method to open up the share screen to share the video file
     */
    public static void openShareScreen(VideoGalleryActivity context, String path) {
        // videoSaved is set before ShareActivity starts, so this activity's onPause can destroy a
        // banner that never loaded.
        context.videoSaved = true;
        ToastHelper.show(AppContext.getString(R.string.video_saved), Toast.LENGTH_SHORT);
        FileHelper.scanFile(path);
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("srcPath", path);
        // isVideo is set to true so that ShareActivity takes its video branch for the same path.
        intent.putExtra("isVideo", true);
        context.startActivity(intent);
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Apply locale when attaching context
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    /**
     * method to load the banner ad
     */
    public final void loadBannerAd() {
        TextView placeholderView = findViewById(R.id.bannerPlaceHolder);
        FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        AdView bannerView = findViewById(R.id.admobAdView);
        adLoader.setupBanner(bannerView, bannerContainer, placeholderView);
        // A copy of adLoader.loaded at this call, used by onPause and onResume.
        adLoaded = adLoader.loaded;
    }

    /**
     * rebuild the preview of the video with the current background bitmap as filter input
     */
    public final void processVideo() {
        // The old pipeline is released before a new one is built. If any step in the try throws,
        // videoPlayer still refers to the released instance and only a toast is shown.
        videoPlayer.release();
        try {
            Uri uri = this.videoUri;
            // reads the shared default settings before the pipeline is built
            FilterSettings settings = Filters.defaults;
            RenderBuilder builder = new RenderBuilder();
            // The preview loops at normal speed with sound off, using a fresh DefaultMediaPlayer
            // on each rebuild.
            builder.loop = true;
            builder.speed = 1.0f;
            builder.mediaPlayer = new DefaultMediaPlayer();
            builder.muted = true;
            builder.videoUri = uri;
            builder.addFilter(new ChromaKeyFilter(getApplicationContext(), BitmapUtils.flipVertical(frameBitmap)));
            // Player events go to GalleryCallbacks with code 5, and build attaches the pipeline to
            // renderView.
            builder.callback = new GalleryCallbacks(this, 5);
            videoPlayer = builder.build(renderView);
        } catch (final Exception exception) {
            ToastHelper.show(AppContext.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == RESULT_OK) {
            // Only RESULT_OK is handed on to the picker, together with GalleryCallbacks code 0. A
            // cancel shows a toast, and any other code is ignored.
            mediaPicker.onActivityResult(i, i2, intent, this, new GalleryCallbacks(this, 0));
        } else if (i2 == RESULT_CANCELED) {
            ToastHelper.show(AppContext.getString(R.string.no_media_selected), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back only finishes this screen, with no navigation of its own.
        finish();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        Utils.applySystemBarStyle(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);
        Utils.applyWindowInsets(this);

        final TextView appTitle = findViewById(R.id.title);
        appTitle.setTypeface(d_2.getTitleTypeface(getApplicationContext()));
        renderView = findViewById(R.id.render_view);
        final Context context = getApplicationContext();
        progressDialog = new LoadingDialog(context, this);
        renderView.setScaleType(ScaleType.FIT_CENTER);
        renderView.setRenderMode(DEFAULT_VALUE);
        // A placeholder FrameRenderer exists from the start, so the first processVideo call has
        // something to release.
        videoPlayer = new FrameRenderer();
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        recyclerView = findViewById(R.id.bgRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addBg = findViewById(R.id.addBg);
        Context context2 = getApplicationContext();
        dialog = new MediaChooserDialog(context2, this);
        mediaPicker = new MediaPicker();
        saveVideo = findViewById(R.id.save);
        adLoader = new AdManager(this);
        tempImageView = findViewById(R.id.tempImageView);
        // The preparing dialog is shown before the metadata read and the background task below.
        progressDialog.show(AppContext.getString(R.string.preparing), AppContext.getString(R.string.loading));
        videoPath = getIntent().getStringExtra("videoPath");
        // The content Uri built here is the source that processVideo gives to RenderBuilder.
        videoUri = AppContext.getUri(FileHelper.getFile(videoPath));
        String path = videoPath;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);

        // Width and height are parsed outside the try, so only a failed rotation read falls back
        // to rotation 0.
        int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

        ISize videoMetadata;
        try {
            int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // The retriever is released on both paths once the metadata reads are done.
            retriever.release();
            videoMetadata = new ISize(width, height, rotation);
        } catch (Exception e) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            videoMetadata = new ISize(width, height, 0);
        }
        // A quarter turn (90 or 270) keeps the stored order (f = width, g_2 = height); no turn
        // swaps the two, as ChromaKeyFilter reads g_2 as the shown width. For example, a 1920x1080
        // clip with rotation 0 gives f = 1080 and g_2 = 1920.
        if (videoMetadata.getRotation() % 180 != 0) {
            // 270 % 180 = 90, so 270 takes this branch just like 90; only 0 and 180 swap the
            // values.
            d_2.frameWidth = videoMetadata.getWidth();
            d_2.frameHeight = videoMetadata.getHeight();
        } else {
            d_2.frameWidth = videoMetadata.getHeight();
            d_2.frameHeight = videoMetadata.getWidth();
        }
        // The background task starts only after the frame sizes above are set. VideoFlowCallback
        // code 0 is the job, and GalleryCallbacks code 4 gets its result.
        GalleryCallbacks taskCallback = new GalleryCallbacks(this, 4);
        TaskBuilder builder = new TaskBuilder();
        builder.callback = taskCallback;
        builder.executor = ProcessingDefaults.getExecutor();
        builder.backgroundExecutor = ProcessingDefaults.getBackgroundExecutor();
        builder.execute(new VideoFlowCallback(this, 0));

        // Taps in the background list are reported to GalleryCallbacks with code 3.
        recyclerView.setAdapter(new PickerAdapter(getApplicationContext(),
                FfmpegCommandBuilder.getBackgrounds(), new GalleryCallbacks(this, 3)));

        // Output goes to a video_removal folder under the shared Movies directory.
        File videoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/video_removal");

        // ensure the directory is created
        FileHelper.createDirectory(videoDir);

        // create the file name
        String filename = "video_removal_" + "video_" + System.currentTimeMillis() + "_" + ".mp4";
        // The name embeds the current time in milliseconds; for a time of 123 the file is
        // video_removal_video_123_.mp4.
        File videoFile = new File(videoDir, filename);
        outputPath = videoFile.getAbsolutePath();
        // The add-background listener uses code 0 and the save listener code 1.
        addBg.setOnClickListener(new GalleryClickListener(this, 0));
        saveVideo.setOnClickListener(new GalleryClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The renderer is released after super.onDestroy, followed by the dialogs and the banner.
        if (videoPlayer != null && videoPlayer.renderer != null) {
            ((VideoRenderer) videoPlayer.renderer).release();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (adLoader != null) {
            adLoader.destroyBanner();
        }
    }

    @Override
    public final void onPause() {
        // Playback is paused first. An IllegalStateException from pause is only logged, so the
        // banner steps below still run.
        if (videoPlayer != null) {
            VideoRenderer renderer = (VideoRenderer) videoPlayer.renderer;
            if (renderer != null && renderer.player != null) {
                try {
                    renderer.player.pause();
                } catch (final IllegalStateException exception) {
                    exception.printStackTrace();
                }
            }
        }
        if (videoSaved && !adLoaded) {
            adLoader.destroyBanner();
        }
        if (adLoader != null && adLoader.bannerView != null) {
            adLoader.bannerView.pause();
        }
        // super.onPause runs last here, after the player and the banner have been paused.
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Playback is resumed only when videoPlaying is true, playerPaused is false and a player
        // exists.
        if (videoPlaying && !playerPaused && videoPlayer != null) {
            VideoRenderer renderer = (VideoRenderer) videoPlayer.renderer;
            if (renderer != null) {
                // start now if the player is ready, otherwise start once it is
                if (renderer.prepared && renderer.player != null) {
                    renderer.player.start();
                } else {
                    renderer.startPending = true;
                }
            }
        }
        // The banner is reloaded under the same condition onPause used to destroy it.
        if (videoSaved && !adLoaded) {
            loadBannerAd();
        }
        if (adLoader != null && adLoader.bannerView != null) {
            adLoader.bannerView.resume();
        }
        // super.onResume runs only after the player and banner steps.
        super.onResume();
    }
}
