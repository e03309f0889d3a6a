package tools;

import android.app.Activity;
import android.content.Intent;

import app.ads.FilePickedListener;
import app.ui.HostActivity;

/**
 * app.ads.MediaPicker under the names some screens call: with is its init, setMediaType its
 * startPick, handleResult its onActivityResult. requestCode is handed on with the result, which
 * reports it to the listener.
 */
public class MediaPicker {

    public final app.ads.MediaPicker picker = new app.ads.MediaPicker();
    public int requestCode;

    public void with(Activity activity) {
        picker.init(activity);
    }

    public void setMediaType(int type) {
        picker.startPick(type);
    }

    public void handleResult(int requestCode, int resultCode, Intent data, HostActivity activity, FilePickedListener listener) {
        picker.requestCode = this.requestCode;
        picker.onActivityResult(requestCode, resultCode, data, activity, listener);
    }
}
