package rx;

import android.graphics.drawable.Drawable;

import java.util.concurrent.Executor;

import app.util.AppContext;
import processing.ProcessingDefaults;

/** The project's executors (ProcessingDefaults) and drawables (AppContext) under the names some screens use. */
public class Rx {

    public static Executor io() {
        return ProcessingDefaults.ioScheduler();
    }

    public static Executor mainThread() {
        return ProcessingDefaults.mainScheduler();
    }

    public static Drawable drawable(int resId) {
        return AppContext.getDrawable(resId);
    }
}
