package util;

/** app.util.PrefsHolder under this package name. */
public class PrefsHolder extends app.util.PrefsHolder {
    public PrefsHolder(android.content.SharedPreferences prefs) {
        super(prefs);
    }
}
