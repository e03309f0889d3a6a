package app.picker;

import android.net.Uri;

import java.io.File;

/**
 * What ImagePicker.onActivityResult reports: exactly one call per result of one of its picks.
 */
public interface PickCallbacks {
    /** file is a readable local file holding the picked image; uri is what the picker returned. */
    void onPicked(File file, Uri uri);

    void onPickError(Exception error);

    void onPickCancelled();
}
