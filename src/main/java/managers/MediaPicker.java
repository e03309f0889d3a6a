package managers;

import android.content.Intent;

import app.ads.FilePickedListener;
import app.ui.HostActivity;

/** app.ads.MediaPicker under the name the gallery uses: handleResult is its onActivityResult. */
public class MediaPicker {

    public final app.ads.MediaPicker picker = new app.ads.MediaPicker();

    public void handleResult(int requestCode, int resultCode, Intent data, HostActivity activity, FilePickedListener callback) {
        picker.onActivityResult(requestCode, resultCode, data, activity, callback);
    }
}
