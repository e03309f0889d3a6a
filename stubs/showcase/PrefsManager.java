// Stand-in for the showcase-hint library's "shown once" store (mode 16): remembers in shared
// preferences which hint ids were seen.
package showcase;

import android.content.Context;

public class PrefsManager {
    private static final String PREFS_NAME = "showcase_prefs";

    public final int mode;
    public Context context;
    public String showcaseId;

    public PrefsManager(int mode) {
        this.mode = mode;
    }

    public boolean hasFired() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("fired_" + showcaseId, false);
    }

    public void setFired() {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("fired_" + showcaseId, true).apply();
    }
}
