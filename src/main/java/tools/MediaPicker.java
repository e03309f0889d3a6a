package tools;

import android.app.Activity;
import android.content.Intent;

import app.ads.FilePickedListener;
import app.ui.HostActivity;
import helpers.ResultHandler;

/**
 * app.ads.MediaPicker (through ResultHandler) under the names some screens call: with is its init,
 * setMediaType its startPick. requestCode is handed on with the result, which reports it to the
 * listener.
 */
public class MediaPicker extends ResultHandler {

    public int requestCode;

    public void with(Activity activity) {
        picker.init(activity);
    }

    public void setMediaType(int type) {
        picker.startPick(type);
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data, HostActivity activity, FilePickedListener listener) {
        picker.requestCode = this.requestCode;
        super.handleResult(requestCode, resultCode, data, activity, listener);
    }
}
