package callbacks;

import android.app.Activity;

import picker.FilePickerCallback;

/**
 * Options of a FilePicker (the camera screen's form of the options app.callbacks.ActionCallback
 * gives MediaPicker): whether a picked image is copied into the app's folder, and the chooser
 * kind.
 */
public final class FilePickerOptions {
    public boolean saveToFile;
    public Object selectionCallback = new FilePickerCallback();

    public FilePickerOptions(Activity activity) {
    }
}
