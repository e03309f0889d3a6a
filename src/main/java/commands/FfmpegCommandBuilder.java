package commands;

import java.io.File;
import java.util.Locale;

import strings.FfmpegCommandHelper;

/**
 * FFmpeg command lines of the video background removal.
 */
public final class FfmpegCommandBuilder {

    /**
     * Puts the audio track under the encoded (silent) video, the audio starting delay seconds
     * late. Both streams are copied as they are; the output ends with the shorter one.
     */
    public static String buildMuxCommand(String videoPath, String audioPath, float delay, File output) {
        return "-y -i " + FfmpegCommandHelper.concat("\"", videoPath, "\"")
                + " -itsoffset " + String.format(Locale.US, "%.3f", delay)
                + " -i " + FfmpegCommandHelper.concat("\"", audioPath, "\"")
                + " -map 0:v:0 -map 1:a:0 -c:v copy -c:a copy -shortest "
                + FfmpegCommandHelper.concat("\"", output.getAbsolutePath(), "\"");
    }
}
