package app.picker;

/**
 * The kind of chooser an ImagePicker is built for (the options object hands it over); the
 * pickers only carry it.
 */
public class PickerTarget {
}
