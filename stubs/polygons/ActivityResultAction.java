// Stand-in for the showcase-hint library's "shown once" store (mode 16), under the short name the
// code uses: remembers in shared preferences which hint ids were seen.
package polygons;

import android.content.Context;

public class ActivityResultAction {
    private static final String PREFS_NAME = "showcase_prefs";

    public final int mode;
    public Context context;
    public String showcaseId;

    public ActivityResultAction(int mode) {
        this.mode = mode;
    }

    public boolean hasFired() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("fired_" + showcaseId, false);
    }

    public void setFired() {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("fired_" + showcaseId, true).apply();
    }
}
