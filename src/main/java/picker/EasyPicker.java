package picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import app.picker.ImagePicker;
import app.picker.PickCallbacks;
import app.picker.PickerTarget;
import pl.aprilapps.easyphotopicker.MediaFile;

/**
 * app.picker.ImagePicker under the name, builder and callbacks the other camera screen uses: a
 * result reaches Callbacks as the picked files, an error or a cancel.
 */
public class EasyPicker extends ImagePicker {

    public EasyPicker(Activity activity, String folderName) {
        // As with EasyImage, every pick is copied into the app's folder.
        super(activity, folderName, true, new PickerTarget());
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        PickSource source = requestCode == REQUEST_DOCUMENT ? PickSource.DOCUMENTS : PickSource.GALLERY;
        onActivityResult(requestCode, resultCode, data, activity, new PickCallbacks() {
            @Override
            public void onPicked(File file, Uri uri) {
                callbacks.onPicked(new MediaFile[]{new MediaFile(uri, file)}, source);
            }

            @Override
            public void onPickError(Exception error) {
                callbacks.onError(error, source);
            }

            @Override
            public void onPickCancelled() {
                callbacks.onCanceled(source);
            }
        });
    }

    public interface Callbacks {
        void onError(Throwable error, PickSource source);

        void onPicked(MediaFile[] files, PickSource source);

        void onCanceled(PickSource source);
    }

    /** The picker's options; the picker itself takes only the folder name. */
    public static class Builder {
        public final Activity activity;
        public String chooserTitle;
        public boolean allowChooser;
        public int sourceType;
        public String folderName;
        public boolean allowGallery;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public EasyPicker build() {
            return new EasyPicker(activity, folderName);
        }
    }
}
