package app.editor;

/**
 * Marks the activity that hosts the editor pages (BackgroundRemoverActivity).
 */
public interface ActivityHost {
}
