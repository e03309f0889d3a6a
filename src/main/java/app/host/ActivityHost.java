package app.host;

import me.ibrahimsn.lib.OnItemSelectedListener;

/**
 * Listener for the editor's bottom bar items (the bar's OnItemSelectedListener).
 */
public interface ActivityHost extends OnItemSelectedListener {
}
