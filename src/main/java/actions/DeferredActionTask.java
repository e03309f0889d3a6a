package actions;

import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Glide;

import java.io.File;

import app.callbacks.ImageTarget;
import app.picker.PickCallbacks;
import maa.video_background_remover.ui.activities.CameraActivity;

/**
 * app.actions.DeferredActionTask under this package name, with the camera screen's mode 5: the
 * picked gallery image is loaded at the frame size and becomes the background (ImageTarget 1).
 */
public class DeferredActionTask extends app.actions.DeferredActionTask implements PickCallbacks {

    public DeferredActionTask(Object owner, int mode) {
        super(owner, mode);
    }

    @Override
    public void onPicked(File file, Uri uri) {
        CameraActivity activity = (CameraActivity) owner;
        Glide.with(activity).asBitmap().load(file)
                .into(new ImageTarget(this, activity.pipeline.outputWidth, activity.pipeline.outputHeight));
    }

    @Override
    public void onPickError(Exception error) {
        Log.e("CameraActivity", "background pick failed", error);
    }

    @Override
    public void onPickCancelled() {
    }
}
