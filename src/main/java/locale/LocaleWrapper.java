package locale;

import android.content.Context;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/** Wraps an activity's base context so ViewPump (and Calligraphy's fonts) reach inflated views. */
public class LocaleWrapper {

    public static Context wrap(Context base) {
        return ViewPumpContextWrapper.wrap(base);
    }

    /** wrap under the name the other-version screens call. */
    public static Context attach(Context base) {
        return wrap(base);
    }
}
