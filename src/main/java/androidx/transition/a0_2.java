package androidx.transition;

/**
 * Small listeners of the app merged under one name; the mode picks the job: 5 the camera
 * screen's start-up task source, 6 / 7 consent failure listeners, 25 the system-bar insets
 * listener, 26 the movable image's transition holder.
 */
public final class a0_2 {
    public final int mode;

    public a0_2(int mode) {
        this.mode = mode;
    }
}
