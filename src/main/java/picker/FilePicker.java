package picker;

import android.app.Activity;

import app.picker.ImagePicker;
import app.picker.PickerTarget;

/** app.picker.ImagePicker under the name the camera screen uses. */
public class FilePicker extends ImagePicker {
    public FilePicker(Activity activity, String folderName, boolean saveToFile, PickerTarget target) {
        super(activity, folderName, saveToFile, target);
    }
}
