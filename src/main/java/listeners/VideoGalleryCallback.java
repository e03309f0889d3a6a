package listeners;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import app.util.Utils;

import java.io.File;

import app.ads.FilePickedListener;
import app.ads.ResultCallback;
import app.filter.ChromaKeyFilter;
import app.filter.VideoTranscoder;
import app.media.Playable;
import app.media.ReadyCallback;
import app.request.RequestOptions;
import app.tasks.VideoProcessingListener;
import app.tasks.VideoProcessingResult;
import app.util.AppContext;
import filters.BitmapFilter;
import maa.video_background_remover.ui.activities.VideoGallery;
import maa.video_background_remover.utils.bitmaputils.BitmapUtils;
import targets.SizeTarget;
import transitions.TransitionEffect;
import video.VideoBuilder;

/**
 * VideoGallery's GalleryCallbacks. mode picks the branch in process (1 builds the startup preview,
 * 4 saves with the audio track, 5 the video track only) and in onReady (3, the rebuilt preview's,
 * keeps the player's duration; 6, the startup preview's, falls back to the file's when it is
 * zero). onFilePicked and onResult ignore it: VideoGallery passes 0 for picker results and 2 for
 * the background list.
 */
public final class VideoGalleryCallback implements FilePickedListener, VideoProcessingListener, ResultCallback, ReadyCallback {

    public final VideoGallery activity;
    public final int mode;

    public VideoGalleryCallback(VideoGallery activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void process(VideoProcessingResult result) {
        if (mode == 1) {
            try {
                // The default background is a solid green until one is picked.
                activity.flipBitmap = AppContext.drawableToBitmap(new ColorDrawable(Color.parseColor("#028d23")));
                VideoBuilder builder = new VideoBuilder(activity.videoUri);
                builder.filters.add(new BitmapFilter(activity.getApplicationContext(), activity.flipBitmap));
                builder.listener = new VideoGalleryCallback(activity, 6);
                activity.renderSession = builder.into(activity.renderView);
                // Success means the player was built, not that playback has started.
                result.onSuccess(true);
            } catch (Exception e) {
                result.onError(e);
            }
            return;
        }
        try {
            VideoTranscoder transcoder = new VideoTranscoder(activity.videoPath, mode == 4 ? 0 : 1);
            // The background is flipped for export, as the preview's filter flips it.
            ChromaKeyFilter filter = new ChromaKeyFilter(activity.getApplicationContext(), BitmapUtils.flipVertical(activity.flipBitmap));
            transcoder.prepareRenderer();
            transcoder.renderer.setFilter(filter);
            transcoder.transcode(activity.outputPath);
            result.onSuccess(activity.outputPath);
        } catch (Exception e) {
            e.printStackTrace();
            result.onError(e);
        }
    }

    @Override
    public void onFilePicked(File file, Uri uri, String filePath, int actionType) {
        // A non-empty path is loaded in preference to the file.
        load(filePath == null || filePath.isEmpty() ? file.getAbsolutePath() : filePath);
    }

    @Override
    public void onResult(String path) {
        load(path);
    }

    // The picture is drawn into tempImageView, at the preview's size, and the preview is rebuilt
    // over what the view shows.
    private void load(String path) {
        RequestOptions options = new RequestOptions();
        options.applyDefaults();
        Glide.with(activity.getApplicationContext()).asBitmap().load(path).apply(options)
                .into(new SizeTarget(1500, 1500) {
                    @Override
                    public void onResourceReady(Object resource, TransitionEffect transition) {
                        activity.tempImageView.setImageBitmap((Bitmap) resource);
                        activity.flipBitmap = AppContext.getBitmapFromView(activity.tempImageView);
                        activity.startRender();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    @Override
    public void onReady(Playable player) {
        activity.duration = player.getDuration();
        // A zero duration is replaced by the value read from the file itself.
        if (mode != 3 && activity.duration == 0L) {
            activity.duration = Utils.getVideoInfo(activity.getApplicationContext(), activity.videoUri, activity.videoPath).durationMs;
        }
    }
}
