package i7;

import app.picker.PickerTarget;

/** The default chooser kind that the picker options (app.callbacks.ActionCallback) start with. */
public final class b_2 {
    public static final PickerTarget a = new PickerTarget();

    private b_2() {
    }
}
