// Stand-in for FFmpegKit's FFmpegSession: one run of the `ffmpeg` binary with the given
// arguments. Progress lines ("... time=00:00:01.23 ...") go to the statistics callback.
package com.arthenica.ffmpegkit;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike FFmpegKit's session, which runs its bundled native ffmpeg inside the app's process and
 * keeps logs, state and full statistics for later queries, this stub starts a separate process,
 * exposes only the return code, and builds statistics from the printed time alone.
 */
public class FFmpegSession {
    private static final String TAG = "ffmpeg-kit";
    // Exit code given when the binary can't be started.
    private static final int START_FAILED = 1;
    private static final Pattern TIME = Pattern.compile("time=\\s*(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final String[] arguments;
    private final StringBuilder output = new StringBuilder();
    private ReturnCode returnCode;

    FFmpegSession(String[] arguments) {
        this.arguments = arguments;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    void run() {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        // Nothing answers ffmpeg's key prompts.
        command.add("-nostdin");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            readOutput(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            returnCode = new ReturnCode(process.waitFor());
        } catch (IOException e) {
            output.append(e).append('\n');
            returnCode = new ReturnCode(START_FAILED);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            returnCode = new ReturnCode(ReturnCode.CANCEL);
        }
        if (!ReturnCode.isSuccess(returnCode)) {
            Log.w(TAG, "ffmpeg " + command + " failed with " + returnCode + ":\n" + output);
        }
    }

    // ffmpeg ends its progress lines with '\r', other lines with '\n'.
    private void readOutput(Reader reader) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            if (c == '\r' || c == '\n') {
                onLine(line.toString());
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        }
        onLine(line.toString());
    }

    private void onLine(String line) {
        if (line.isEmpty()) {
            return;
        }
        output.append(line).append('\n');
        Matcher matcher = TIME.matcher(line);
        StatisticsCallback callback = FFmpegKitConfig.getStatisticsCallback();
        if (callback != null && line.contains("bitrate=") && matcher.find()) {
            double ms = (Integer.parseInt(matcher.group(2)) * 3600 + Integer.parseInt(matcher.group(3)) * 60
                    + Double.parseDouble(matcher.group(4))) * 1000.0;
            callback.apply(new Statistics(matcher.group(1).isEmpty() ? ms : -ms));
        }
    }
}
