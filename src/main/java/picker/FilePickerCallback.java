package picker;

/** app.picker.PickerTarget under the name the camera screen uses. */
public class FilePickerCallback extends app.picker.PickerTarget {
}
