package app.util;

import android.util.Log;

/** Writes one line to the system log at the given priority (Log.DEBUG, Log.ERROR, ...). */
public class Logger {

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }
}
