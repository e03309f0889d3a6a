package maa.video_background_remover.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.util.AppContext;
import com.bumptech.glide.d_2;
import maa.video_background_remover.R;

// The green-screen video: the preview is built, and save transcodes the video (through the host's
// stand-in codecs) and opens the share screen with the new file.
@RunWith(RobolectricTestRunner.class)
public class VideoGalleryActivityTest {

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void saveTranscodesTheVideoAndOpensShare() throws Exception {
        // A picked 320x240 clip turned a quarter, no audio: its size, rotation and duration come
        // through the host's media stand-ins, its one video track through the extractor's. It lies
        // outside the external storage root and the app's folders, as on a removable card.
        File video = new File(Files.createTempDirectory("card").toFile(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[256]);
        }
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, 18, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, 19, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, 24, "90");
        byte[] samples = new byte[4096];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) i;
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                MediaFormat.createVideoFormat("video/avc", 320, 240), samples);
        ShareActivityTest.forgetProviderRoots();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppContext.getUri(video).toString()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoGalleryActivity.class);
        intent.putExtra("videoPath", path);
        VideoGalleryActivity activity = Robolectric.buildActivity(VideoGalleryActivity.class, intent).setup().get();
        // The preview is ready: the screen is shown and the player reported the clip's length.
        waitFor(() -> activity.motherLayout.getVisibility() == View.VISIBLE && activity.timestamp == 3000L);
        CameraActivityTest.assertRootTakesSystemBarInsets(activity);
        // The key filter is told the size as shown: 240 wide (g_2) and 320 high (f).
        assertEquals(320f, d_2.frameWidth, 0f);
        assertEquals(240f, d_2.frameHeight, 0f);

        activity.findViewById(R.id.save).performClick();
        assertSharesSavedVideo(activity, activity.outputPath);
    }

    // Save ends on the share screen with the video the transcoder wrote at the output path.
    static void assertSharesSavedVideo(Activity activity, String outputPath) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("isVideo", false));
        String saved = share.getStringExtra("srcPath");
        assertEquals(outputPath, saved);
        assertTrue(saved, saved.matches(".*/Movies/video_removal/video_removal_video_\\d+_\\.mp4"));
        // The stand-in encoder's samples reached the muxer's file.
        assertTrue(new File(saved).length() > 0);
    }
}
