package editor;

/**
 * The editor pages' host under its other name (see app.editor.ActivityHost).
 */
public interface ActivityHost extends app.editor.ActivityHost {
}
