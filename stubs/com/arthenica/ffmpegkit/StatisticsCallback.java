// Stand-in for FFmpegKit's StatisticsCallback: receives the progress reports of sessions.
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
