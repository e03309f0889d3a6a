/*
 * Shows the exported image or video and offers ways to share it. onCreate reads "srcPath" and
 * "isVideo" from the intent. It then shows either a frame taken from the video, with a play icon,
 * or the image loaded by Glide, and wires four share icons and the play icon to ShareClickListener
 * codes 0 to 4. shareMedia sends the file through a system chooser, and shareToApp sends it to one
 * named package; both branch on isVideo and read srcPath. Back press opens MainActivity and
 * finishes this screen, and the banner ad follows the lifecycle methods, gated by backpressed and
 * addLoaded.
 */
package maa.video_background_remover.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.callbacks.ShareClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.d_2;
import app.util.Utils;
import com.google.android.gms.ads.AdView;
import app.dialogs.SheetHolder;

import base.HostActivity;

import app.ads.AdManager;

import java.io.FileNotFoundException;

import maa.video_background_remover.R;

import helpers.FileHelper;
import helpers.AppContext;
import helpers.ToastHelper;

import locale.LocaleHelper;

/**
 * activity to share the exported image or video
 */
public class ShareActivity extends HostActivity {
    /**
     * Path of the exported file, read by onCreate for the preview and by both share methods.
     */
    public String srcPath;
    public TextView saveState;
    /**
     * isVideo picks the video or image branch in onCreate and in both share methods. backpressed
     * is set only in onBackPressed and, together with addLoaded, decides whether the banner is
     * destroyed on pause and reloaded on resume.
     */
    public boolean backpressed = false, isVideo = false, addLoaded = false;
    public ImageView videoImageView, playIcon;
    public ImageView facebookIcon, instagramIcon, whatsappIcon, othersIcon;
    public SheetHolder rateSheet;
    public AdManager adLoader;

    /**
     * share the saved video or image through a chooser
     *
     * @param activity current activity
     */
    public static void shareMedia(final ShareActivity activity) {
        // Videos are shared through a Uri from AppContext.getUri on the file, with the app name as
        // the text and FLAG_ACTIVITY_NEW_TASK on the intent.
        if (activity.isVideo) {
            String path = activity.srcPath;
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, AppContext.getString(R.string.app_name));
            Uri videoUri = AppContext.getUri(FileHelper.getFile(path));
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            shareIntent.setType("video/*");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(shareIntent, AppContext.getString(R.string.share_video)));
        } else {
            String path = activity.srcPath;
            Intent shareIntent;
            // Below API 26, the raw srcPath string becomes the stream Uri with no MediaStore
            // insert, and the chooser title is fixed text. The return skips the insert path below.
            if (Build.VERSION.SDK_INT < 26) {
                shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/*");
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse(path));
                activity.startActivity(Intent.createChooser(shareIntent, "Share photo"));
                return;
            }
            Intent shareIntent2 = new Intent("android.intent.action.SEND");
            try {
                // From API 26 on, insertImage adds the file to the MediaStore images collection
                // with the app name as title and the share message as description. It returns the
                // new entry's Uri as a string, or throws FileNotFoundException when the file
                // cannot be opened. Each call adds another entry.
                String inserted = MediaStore.Images.Media.insertImage(activity.getContentResolver(), path, AppContext.getString(R.string.app_name), AppContext.getString(R.string.share_video_msg));
                // A failed insert gives null, which is no image to share.
                if (inserted == null) {
                    throw new FileNotFoundException(path);
                }
                shareIntent2.putExtra(Intent.EXTRA_STREAM, Uri.parse(inserted));
                shareIntent2.setType("image/*");
                activity.startActivity(Intent.createChooser(shareIntent2, AppContext.getString(R.string.share_image)));
            } catch (FileNotFoundException exception) {
                // Both an unreadable file and a null insert end here: the stack trace is printed
                // and a generic toast is shown, with no chooser.
                exception.printStackTrace();
                ToastHelper.show(AppContext.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Sends the file to the app package named by app. Videos still go through a chooser limited to
     * that package. Images start the target directly, with read permission granted on the Uri. Any
     * exception from startActivity, such as no activity existing for that package, shows a toast
     * instead.
     */
    public static void shareToApp(ShareActivity activity, String app) {
        if (activity.isVideo) {
            String path = activity.srcPath;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, AppContext.getString(R.string.app_name));
            shareIntent.setPackage(app);
            Uri videoUri = AppContext.getUri(FileHelper.getFile(path));
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            shareIntent.setType("video/*");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(shareIntent, AppContext.getString(R.string.share_video)));
        } else {
            String path = activity.srcPath;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage(app);
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_STREAM, AppContext.getUri(FileHelper.getFile(path)));
            intent.setType("image/*");
            // Lets the receiving app read the content Uri placed in EXTRA_STREAM.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.show("App not installed!", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Resources for this screen come from the locale-wrapped context set up here, before
        // onCreate.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    public final void loadBannerAd() {
        TextView placeholder = findViewById(R.id.bannerPlaceHolder);
        FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        AdView bannerView = findViewById(R.id.admobAdView);
        adLoader.setupBanner(bannerView, bannerContainer, placeholder);
        // A one-time copy of adLoader.loaded, used together with backpressed in onPause and
        // onResume.
        addLoaded = adLoader.loaded;
    }

    @Override
    public final void onBackPressed() {
        // switch to mainactivity on back pressed
        backpressed = true;
        // backpressed is set first so that the onPause that follows can destroy a banner that
        // never loaded. MainActivity is started before this screen finishes.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        Utils.applySystemBarStyle(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Utils.applyWindowInsets(this);

        facebookIcon = findViewById(R.id.facebook);
        instagramIcon = findViewById(R.id.instagram);
        whatsappIcon = findViewById(R.id.whatsapp);
        othersIcon = findViewById(R.id.others);
        ((AnimationDrawable) findViewById(R.id.doneAnimation).getBackground()).start();
        videoImageView = findViewById(R.id.fulLImageView);
        saveState = findViewById(R.id.saveState);
        saveState.setTypeface(d_2.getTitleTypeface(getApplicationContext()), Typeface.BOLD);
        Context context = getApplicationContext();
        SheetHolder util = new SheetHolder(6);
        util.n = context;
        util.o = this;
        rateSheet = util;
        adLoader = new AdManager(this);
        playIcon = findViewById(R.id.playIcon);
        loadBannerAd();
        Intent intent = getIntent();
        srcPath = intent.getStringExtra("srcPath");
        // A missing isVideo extra defaults to true, so the video branch runs unless the sender
        // passes false.
        isVideo = intent.getBooleanExtra("isVideo", true);
        if (isVideo) {
            Bitmap bitmap;
            String path = srcPath;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // A single frame from the video is used as the preview. Any failure leaves bitmap
                // null, which keeps the preview empty and the play icon hidden, and releases the
                // retriever too.
                retriever.setDataSource(path);
                bitmap = retriever.getFrameAtTime();
                retriever.release();
            } catch (Exception e) {
                bitmap = null;
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            if (bitmap != null) {
                ImageView imageView;
                imageView = videoImageView;
                imageView.setImageBitmap(bitmap);
                imageView = playIcon;
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            // Only the image branch makes the preview visible and switches the status text to the
            // image-saved string. The video branch relies on setImageBitmap and the layout's own
            // state.
            videoImageView.setVisibility(View.VISIBLE);
            saveState.setText(AppContext.getString(R.string.image_saved));
            RequestManager requestManager = Glide.with(this);
            String path = srcPath;
            // Glide.with(this) ties the load to this activity's lifecycle, so the request is
            // dropped when the activity is destroyed.
            requestManager.load(path).into(videoImageView);
        }
        // Codes 0 to 3 go to the Instagram, Facebook, WhatsApp and others icons, in that order;
        // the play icon gets code 4 below.
        instagramIcon.setOnClickListener(new ShareClickListener(this, 0));
        facebookIcon.setOnClickListener(new ShareClickListener(this, 1));
        whatsappIcon.setOnClickListener(new ShareClickListener(this, 2));
        othersIcon.setOnClickListener(new ShareClickListener(this, 3));
        // new Handler() binds to the looper of the calling thread, here the main thread, so
        // UiStepRunnable with code 8 runs there after 500 ms.
        new Handler().postDelayed(new app.runnables.UiStepRunnable(this, 8), 500L);
        playIcon.setOnClickListener(new ShareClickListener(this, 4));
    }

    @Override
    public final void onDestroy() {
        // Here super.onDestroy runs before the banner is destroyed, the reverse of the order used
        // in PhotoFilterActivity.
        super.onDestroy();
        if (adLoader != null) {
            adLoader.destroyBanner();
        }
    }

    @Override
    public final void onPause() {
        // The banner is torn down on pause only after a back press, and only if it never loaded.
        // bannerView is then paused if it still exists.
        if (backpressed && !addLoaded) {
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
        // The banner is reloaded under the same condition onPause used to destroy it, then any
        // banner view is resumed.
        if (backpressed && !addLoaded) {
            loadBannerAd();
        }
        if (adLoader != null && adLoader.bannerView != null) {
            adLoader.bannerView.resume();
        }
    }
}
