package commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.ReturnCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The audio step of the video background removal, with real ffmpeg runs: the source's audio is
// extracted as MainResultHandler does it and muxed under the silent (encoded) video.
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
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10", "-f", "lavfi",
                "-i", "sine=frequency=440", "-t", "1", "-pix_fmt", "yuv420p", "-c:a", "aac", source.getPath());
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=green:size=64x64:rate=10", "-t", "1",
                "-pix_fmt", "yuv420p", silent.getPath());

        assertTrue(ReturnCode.isSuccess(FFmpegKit.execute("-y -i \"" + source + "\" -map 0:a:0 -c:a aac -b:a 128k \""
                + audio + "\"").getReturnCode()));
        List<Double> times = new ArrayList<>();
        FFmpegKitConfig.enableStatisticsCallback(statistics -> times.add(statistics.getTime()));
        String command = FfmpegCommandBuilder.buildMuxCommand(silent.getPath(), audio.getPath(), 0.4f, output);
        boolean muxed = ReturnCode.isSuccess(FFmpegKit.execute(command).getReturnCode());
        FFmpegKitConfig.enableStatisticsCallback(null);

        assertTrue(muxed);
        assertTrue(output.length() > 0);
        assertEquals(Arrays.asList("video", "audio"), Arrays.asList(run("ffprobe", "-v", "error",
                "-show_entries", "stream=codec_type", "-of", "csv=p=0", output.getPath()).trim().split("\\s+")));
        assertTrue(!times.isEmpty() && times.get(times.size() - 1) > 0);
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String text;
        try (InputStream in = process.getInputStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertEquals(text, 0, process.waitFor());
        return text;
    }
}
