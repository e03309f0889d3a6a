// Stand-in for FFmpegKit's Statistics: one progress report of a running session.
package com.arthenica.ffmpegkit;

public class Statistics {
    // Position reached in the output, in milliseconds.
    private final double time;

    public Statistics(double time) {
        this.time = time;
    }

    public double getTime() {
        return time;
    }
}
