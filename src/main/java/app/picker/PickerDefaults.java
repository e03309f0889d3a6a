package app.picker;

/** The default chooser kind that the picker options (app.callbacks.ActionCallback) start with. */
public final class PickerDefaults {
    public static final PickerTarget TARGET = new PickerTarget();

    private PickerDefaults() {
    }
}
