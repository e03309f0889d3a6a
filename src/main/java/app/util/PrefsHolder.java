/*
 * Caches one holder per preferences file in a static map, so every get with the same resolved file
 * name returns the same holder, opened once in private mode.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** One SharedPreferences file per name; a blank name is the app's default file. */
public class PrefsHolder {

    /**
     * Written only inside the synchronized get; entries are never removed.
     */
    public static final Map<String, PrefsHolder> holders = new HashMap<>();

    public final SharedPreferences prefs;
    public final SharedPreferences preferences;

    public PrefsHolder(SharedPreferences prefs) {
        this.prefs = prefs;
        this.preferences = prefs;
    }

    public static synchronized PrefsHolder get(String name) {
        // Null, empty and whitespace-only names all resolve to the package name plus
        // "_preferences", so they share one holder.
        String file = name == null || name.trim().isEmpty() ? AppContext.getPackageName() + "_preferences" : name;
        PrefsHolder holder = holders.get(file);
        if (holder == null) {
            holder = new PrefsHolder(AppContext.get().getSharedPreferences(file, Context.MODE_PRIVATE));
            holders.put(file, holder);
        }
        return holder;
    }

    public static PrefsHolder getInstance(String name) {
        return get(name);
    }
}
