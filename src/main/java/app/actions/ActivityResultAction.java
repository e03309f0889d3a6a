package app.actions;

/** actions.ActivityResultAction under the name the gallery's flow uses (modes 4 and 5). */
public final class ActivityResultAction extends actions.ActivityResultAction {

    public ActivityResultAction(int mode, Object owner, Object value, boolean flag) {
        super(mode, owner, value, flag);
    }
}
