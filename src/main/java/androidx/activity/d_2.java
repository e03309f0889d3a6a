package androidx.activity;

/**
 * Runnables of the app merged under one name; the mode picks the job: 6 the home screen's UI
 * update after the segmentation loop, 8 the share screen's rate sheet 500 ms after start,
 * 18 / 20 the editor pages' EditorView set-up once the image is loaded.
 */
public final class d_2 implements Runnable {
    public final int mode;
    public final Object owner;

    public d_2(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                break;
        }
    }
}
