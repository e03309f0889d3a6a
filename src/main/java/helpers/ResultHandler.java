package helpers;

import android.content.Intent;

import app.ads.FilePickedListener;
import app.ads.MediaPicker;
import app.ui.HostActivity;

/** app.ads.MediaPicker under the name some screens use: handleResult is its onActivityResult. */
public class ResultHandler {

    public final MediaPicker picker = new MediaPicker();

    public void handleResult(int requestCode, int resultCode, Intent data, HostActivity activity, FilePickedListener listener) {
        picker.onActivityResult(requestCode, resultCode, data, activity, listener);
    }
}
