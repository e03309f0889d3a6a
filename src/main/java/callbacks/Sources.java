package callbacks;

import app.callbacks.ListenerAdapter;

/**
 * The ListenerAdapter modes that the main screens pass, named: DEFAULT the movable image's
 * transition holder (26), BACKGROUND the camera screen's start-up task source (5).
 */
public class Sources {

    public static final ListenerAdapter DEFAULT = new ListenerAdapter(26);
    public static final ListenerAdapter BACKGROUND = new ListenerAdapter(5);
}
