/*
 * Builds the toast in a Runnable and runs it at once on the main thread, or posts it to the main
 * looper from any other thread.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows toasts from any thread (posted to the main thread when needed). */
public class ToastHelper {

    public static void show(String text, int duration) {
        Runnable toast = () -> Toast.makeText(AppContext.get(), text, duration).show();
        // From other threads the toast is posted, so it shows later, after show has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }

    public static void show(int resId) {
        show(AppContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(resId);
    }
}
