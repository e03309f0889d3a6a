/*
 * Callbacks for VideoGalleryActivity that do the chroma-key work behind its save and preview
 * flows, with mode choosing the branch. process either transcodes the video at videoPath through a
 * ChromaKeyFilter into outputPath or builds a looping preview player on renderView, reporting to
 * the VideoProcessingResult it is given. onFilePicked and onResult load a picked image as a bitmap
 * into a VideoBitmapTarget. onReady stores the player's duration in the activity's timestamp.
 * Branches chain by creating new instances with other modes; for example, the preview built in
 * mode 4 reports readiness through mode 7.
 */
package app.callbacks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import java.io.File;

import app.ads.FilePickedListener;
import app.ads.ResultCallback;
import app.filter.ChromaKeyFilter;
import app.filter.TexturePools;
import app.filter.VideoTranscoder;
import app.gl.TexturePool;
import app.media.AudioPlayer;
import app.media.ReadyCallback;
import app.media.VideoPlayer;
import app.player.PlayerBuilder;
import app.tasks.VideoProcessingListener;
import app.tasks.VideoProcessingResult;
import app.util.AppContext;

import maa.video_background_remover.ui.activities.VideoGalleryActivity;
import maa.video_background_remover.utils.bitmaputils.BitmapUtils;

public final class GalleryCallbacks implements FilePickedListener, VideoProcessingListener, ResultCallback, ReadyCallback {

    public final int mode;
    public final VideoGalleryActivity activity;

    public GalleryCallbacks(VideoGalleryActivity activity, int mode){

        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void process(VideoProcessingResult videoProcessingResult) {

        switch (mode) {

            // Mode 2 transcodes with argument 0 and sets mode 1 as pending; every mode other than
            // 2 and 4 uses argument 1 and mode 8. Both flip frameBitmap vertically before building
            // the filter, which the live preview in mode 4 does not do.
            case 2: {
                try {
                    final VideoTranscoder videoTranscoder = new VideoTranscoder(activity.videoPath, 0);
                    final ChromaKeyFilter chromaKeyFilter = new ChromaKeyFilter(activity.getApplicationContext(), BitmapUtils.flipVertical(activity.frameBitmap));
                    videoTranscoder.prepareRenderer();
                    videoTranscoder.renderer.setFilter(chromaKeyFilter);
                    videoTranscoder.pending = new GalleryCallbacks(activity, 1);
                    videoTranscoder.transcode(activity.outputPath);
                    // Success is reported with outputPath only after transcode returns without
                    // throwing; any exception goes to onError instead.
                    videoProcessingResult.onSuccess(activity.outputPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    videoProcessingResult.onError(e);
                }
                break;
            }

            case 4: {
                try {
                    // Replaces frameBitmap with a fixed solid colour, which then becomes the
                    // filter's image, and sets the preview to loop at full volume and play as soon
                    // as it is ready.
                    activity.frameBitmap = AppContext.drawableToBitmap(new ColorDrawable(Color.parseColor("#028d23")));
                    final Uri uri = activity.videoUri;
                    final TexturePool texturePool = TexturePools.texturePool;
                    final PlayerBuilder request = new PlayerBuilder();
                    request.loop = true;
                    request.volume = 1f;
                    request.audioPlayer = new AudioPlayer();
                    request.playWhenReady = true;
                    request.uri = uri;
                    final ChromaKeyFilter chromaKeyFilter = new ChromaKeyFilter(activity.getApplicationContext(), activity.frameBitmap);
                    request.addFilter(chromaKeyFilter);
                    request.readyCallback = new GalleryCallbacks(activity, 7);
                    // The player is kept on the activity, where GalleryClickListener pauses it
                    // before saving; onSuccess(true) follows only if building it did not throw.
                    activity.videoPlayer = request.into(activity.renderView);
                    videoProcessingResult.onSuccess(true);
                } catch (Exception e) {
                    videoProcessingResult.onError(e);
                }
                break;
            }

            default: {
                try {
                    final VideoTranscoder videoTranscoder = new VideoTranscoder(activity.videoPath, 1);
                    final ChromaKeyFilter chromaKeyFilter = new ChromaKeyFilter(activity.getApplicationContext(), BitmapUtils.flipVertical(activity.frameBitmap));
                    videoTranscoder.prepareRenderer();
                    videoTranscoder.renderer.setFilter(chromaKeyFilter);
                    videoTranscoder.pending = new GalleryCallbacks(activity, 8);
                    videoTranscoder.transcode(activity.outputPath);
                    videoProcessingResult.onSuccess(activity.outputPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    videoProcessingResult.onError(e);
                }
                break;
            }
        }
    }

    /**
     * Ignores mode; the bitmap goes to VideoBitmapTarget mode 0, while onResult uses mode 1.
     */
    @Override
    public void onFilePicked(File file, Uri uri, String filePath, int requestCode) {
        VideoGalleryActivity videoGalleryActivity = activity;
        // A non-empty filePath is loaded in preference to the file. When it is null or empty,
        // file must not be null.
        final com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(videoGalleryActivity.getApplicationContext()).asBitmap().load((filePath == null || filePath.isEmpty()) ? file.getAbsolutePath() : filePath);
        final app.request.RequestOptions options = new app.request.RequestOptions();
        // Default options are applied before the request is started with into.
        options.applyDefaults();
        final com.bumptech.glide.RequestBuilder imageRequest = request.apply(options);
        imageRequest.into(new VideoBitmapTarget(videoGalleryActivity, 0));
    }

    @Override
    public void onResult(String path) {
        VideoGalleryActivity videoGalleryActivity = activity;
        final com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(videoGalleryActivity.getApplicationContext()).asBitmap().load(path);
        final app.request.RequestOptions options = new app.request.RequestOptions();
        options.applyDefaults();
        final com.bumptech.glide.RequestBuilder imageRequest = request.apply(options);
        imageRequest.into(new VideoBitmapTarget(videoGalleryActivity, 1));
    }

    @Override
    public void onReady(final app.media.Playable videoPlayer) {

        // Mode 5 copies the duration even when it is 0; every other mode, such as 7 from the
        // preview, falls back to the duration read by Utils.getVideoInfo when the player reports
        // 0.
        switch (mode) {

            case 5: {
                final VideoGalleryActivity videoGalleryActivity = activity;
                videoGalleryActivity.timestamp = videoPlayer.getDuration();
                break;
            }

            default: {
                final VideoGalleryActivity videoGalleryActivity = activity;
                long duration = videoPlayer.getDuration();
                videoGalleryActivity.timestamp = duration;
                if (duration == 0L) {
                    videoGalleryActivity.timestamp = app.util.Utils.getVideoInfo(videoGalleryActivity.getApplicationContext(), videoGalleryActivity.videoUri, videoGalleryActivity.videoPath).durationMs;
                }
                break;
            }
        }
    }

}
