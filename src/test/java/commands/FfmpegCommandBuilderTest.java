/*
 * Makes real clips with the ffmpeg and ffprobe programs through run, then exercises the code under
 * test. One test extracts the audio with FFmpegKit, muxes it with the command from buildMuxCommand
 * and checks the output's streams. The other registers ffprobe's readings for a clip with
 * Robolectric's media shadows, keyed by its path, before readVideoInformation reads the frame
 * rate.
 */
package commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.ReturnCode;
import com.bumptech.glide.d_2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The video background removal with real ffmpeg clips: the source's frame rate, and the audio step
// (the source's audio is extracted as MainResultHandler does it and muxed under the silent video).
@RunWith(RobolectricTestRunner.class)
public class FfmpegCommandBuilderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void audioOfSourceIsMuxedUnderSilentVideo() throws Exception {
        // A space in the folder name: the quoted paths must stay one argument each.
        File dir = folder.newFolder("clips with space");
        File source = new File(dir, "source.mp4");
        File silent = new File(dir, "silent.mp4");
        File audio = new File(dir, "audio.m4a");
        File output = new File(dir, "output.mp4");
        // The source is one second of 64x64 test pattern at 10 fps with a 440 Hz tone as AAC; -t 1
        // cuts the output to one second.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10", "-f", "lavfi",
                "-i", "sine=frequency=440", "-t", "1", "-pix_fmt", "yuv420p", "-c:a", "aac", source.getPath());
        // No audio input here, so any audio stream in the output can only come from audio.m4a.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=green:size=64x64:rate=10", "-t", "1",
                "-pix_fmt", "yuv420p", silent.getPath());

        assertTrue(ReturnCode.isSuccess(FFmpegKit.execute("-y -i \"" + source + "\" -map 0:a:0 -c:a aac -b:a 128k \""
                + audio + "\"").getReturnCode()));
        List<Double> times = new ArrayList<>();
        // Collects each reported time while the mux runs; the callback is removed right after, so
        // later FFmpegKit runs do not add to the list.
        FFmpegKitConfig.enableStatisticsCallback(statistics -> times.add(statistics.getTime()));
        String command = FfmpegCommandBuilder.buildMuxCommand(silent.getPath(), audio.getPath(), 0.4f, output);
        boolean muxed = ReturnCode.isSuccess(FFmpegKit.execute(command).getReturnCode());
        FFmpegKitConfig.enableStatisticsCallback(null);

        assertTrue(muxed);
        assertTrue(output.length() > 0);
        // With csv=p=0, ffprobe prints one codec type per line, so the split gives the streams in
        // order: exactly a video stream, then an audio stream.
        assertEquals(Arrays.asList("video", "audio"), Arrays.asList(run("ffprobe", "-v", "error",
                "-show_entries", "stream=codec_type", "-of", "csv=p=0", output.getPath()).trim().split("\\s+")));
        assertTrue(!times.isEmpty() && times.get(times.size() - 1) > 0);
    }

    @Test
    public void frameRateComesFromTheVideoTrackNotTheLongerAudio() throws Exception {
        // 3 s of video at 10 fps under 3.5 s of audio: the container lasts as long as the audio.
        File clip = new File(folder.newFolder(), "clip.mp4");
        // There is no -t here: the video stops at 3 s and the audio at 3.5 s, so the container
        // lasts longer than the video track.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10:duration=3", "-f", "lavfi",
                "-i", "sine=frequency=440:duration=3.5", "-pix_fmt", "yuv420p", "-c:a", "aac", clip.getPath());
        // The host's media stand-ins read no file: they are given what ffprobe reads from it.
        String path = clip.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT,
                probe(clip, "stream=nb_frames"));
        // Container duration in milliseconds: about 3.5 s becomes 3500, and 30 frames over that
        // would give about 8.57 fps, not the 10 expected.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(Double.parseDouble(probe(clip, "format=duration")) * 1000)));
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 64);
        // Video track duration in microseconds: 3 s becomes 3000000, and 30 frames over 3 s gives
        // the expected 10.
        format.setLong(MediaFormat.KEY_DURATION, Math.round(Double.parseDouble(probe(clip, "stream=duration")) * 1e6));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[0]);

        assertEquals(10f, d_2.readVideoInformation(path).getFps(), 0.01f);
    }

    public static String probe(File clip, String entry) throws Exception {
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry, "-of", "csv=p=0",
                clip.getPath()).trim();
    }

    /**
     * Merges stderr into the output so an ffmpeg error shows in the assertion message, and reads
     * the output to its end before waitFor so a full pipe cannot stall the process.
     */
    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String text;
        try (InputStream in = process.getInputStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertEquals(text, 0, process.waitFor());
        return text;
    }
}
