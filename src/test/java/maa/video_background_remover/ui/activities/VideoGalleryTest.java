package maa.video_background_remover.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import commands.FfmpegCommandBuilderTest;
import filters.BitmapFilter;
import maa.video_background_remover.R;
import video.VideoInput;

// The other-version gallery, started as its Intent starts it (videoPath, videoUri): an ffmpeg-made
// green-screen clip plays keyed over the default background, then over a list item, a chooser
// colour and a gradient; save transcodes it and opens the share screen. A path that names no file
// is turned away.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoGalleryTest {

    private static VideoGallery open(File clip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoGallery.class);
        intent.putExtra("videoPath", clip.getAbsolutePath());
        intent.putExtra("videoUri", Uri.fromFile(clip).toString());
        return Robolectric.buildActivity(VideoGallery.class, intent).setup().get();
    }

    // The background the preview's chroma key is drawn over.
    private static Bitmap background(VideoGallery activity) {
        return ((BitmapFilter) activity.renderSession.filters.get(0)).chromaKey.bitmaps[0];
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void greenClipIsKeyedOverPickedBackgroundsAndSavedToShare() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "green.mp4");
        FfmpegCommandBuilderTest.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=c=0x00ff00:size=320x240:rate=10", "-t", "2", "-pix_fmt", "yuv420p", clip.getPath());
        // The host's media stand-ins read no file: they are given what ffprobe reads from it.
        String path = clip.getAbsolutePath();
        String width = FfmpegCommandBuilderTest.probe(clip, "stream=width");
        String height = FfmpegCommandBuilderTest.probe(clip, "stream=height");
        int duration = (int) Math.round(Double.parseDouble(FfmpegCommandBuilderTest.probe(clip, "format=duration")) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc",
                Integer.parseInt(width), Integer.parseInt(height)), Files.readAllBytes(clip.toPath()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(clip).toString()),
                new ShadowMediaPlayer.MediaInfo(duration, 0));

        VideoGallery activity = open(clip);
        CameraActivityTest.waitFor(() -> activity.motherLayout.getVisibility() == View.VISIBLE
                && activity.duration == duration);
        assertFalse(activity.loadingDialog.isShowing());
        // The looping preview keys the clip over the default green, at the clip's size as shown
        // (turned a quarter: 240 wide in g_2, 320 high in f).
        assertTrue(((VideoInput) activity.renderSession.input).loop);
        CameraActivityTest.assertColor(0x028d23, centre(background(activity)));
        assertEquals(320f, d_2.frameWidth, 0f);
        assertEquals(240f, d_2.frameHeight, 0f);

        // The first bundled background (light blue).
        Bitmap green = background(activity);
        activity.bgRecyclerView.getChildAt(0).findViewById(R.id.img).performClick();
        CameraActivityTest.waitFor(() -> background(activity) != green);
        CameraActivityTest.assertColor(0x82d4fb, centre(background(activity)));

        // The chooser's first colour, then its first gradient: after the flip it runs from its
        // start colour at the top left to its end colour at the bottom right.
        activity.findViewById(R.id.addBg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.interstitialAd.chooser.dialog.findViewById(R.id.colorsList)).getChildAt(0).performClick();
        CameraActivityTest.assertColor(0x2b2b2b, centre(background(activity)));
        activity.findViewById(R.id.addBg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.interstitialAd.chooser.dialog.findViewById(R.id.gradientList)).getChildAt(0).performClick();
        Bitmap gradient = background(activity);
        CameraActivityTest.assertColor(0x1ed45b, gradient.getPixel(0, 0));
        CameraActivityTest.assertColor(0x0ac1cc, gradient.getPixel(gradient.getWidth() - 1, gradient.getHeight() - 1));

        activity.findViewById(R.id.save).performClick();
        VideoGalleryActivityTest.assertSharesSavedVideo(activity, activity.outputPath);
    }

    @Test
    public void aPathThatNamesNoFileIsTurnedAway() {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.mp4");
        VideoGallery activity = open(missing);
        shadowOf(Looper.getMainLooper()).idle();
        // utilcodex's toast shows the text in a view of its own.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("The file does not exist", text.getText().toString());
        assertTrue(activity.isFinishing());
    }
}
