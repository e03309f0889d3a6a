// Stand-in for FFmpegKit's FFmpegKitConfig: the session history and the global statistics callback.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;

public class FFmpegKitConfig {
    private static final List<FFmpegSession> sessions = new ArrayList<>();
    private static volatile StatisticsCallback statisticsCallback;

    private FFmpegKitConfig() {
    }

    // Every later session reports its progress to this callback.
    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void clearSessions() {
        synchronized (sessions) {
            sessions.clear();
        }
    }

    static void addSession(FFmpegSession session) {
        synchronized (sessions) {
            sessions.add(session);
        }
    }

    static StatisticsCallback getStatisticsCallback() {
        return statisticsCallback;
    }
}
