package app.sheets;

import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import app.ads.MediaPicker;
import app.picker.PickCallbacks;
import app.util.AppContext;
import app.util.ToastHelper;
import maa.video_background_remover.R;

/**
 * Int-mode callback; the mode picks the job: 24 receives MediaPicker's image pick (target is
 * the MediaPicker) and hands the file's path on as the pick's result.
 */
public final class BottomSheetHolder implements PickCallbacks, app.ads.AdCompletionListener {
    public final int mode;
    public final Object target;

    public BottomSheetHolder(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onPicked(File file, Uri uri) {
        switch (mode) {
            case 24:
                MediaPicker picker = (MediaPicker) target;
                picker.selectedUri = uri;
                picker.deliverResult(file.getAbsolutePath());
                break;
        }
    }

    @Override
    public final void onPickError(Exception error) {
        switch (mode) {
            case 24:
                Log.e("MediaPicker", "image pick failed", error);
                ToastHelper.show(AppContext.getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public final void onPickCancelled() {
        switch (mode) {
            case 24:
                ToastHelper.show(AppContext.getString(R.string.no_media_selected), Toast.LENGTH_SHORT);
                break;
        }
    }

    // Mode 19: page 0's save, run once the interstitial step ends (target is the
    // BackgroundRemoverFragment).
    @Override
    public final void onAdClosed() {
        if (mode == 19) {
            app.editor.BackgroundRemoverFragment.runRemoval((app.editor.BackgroundRemoverFragment) target);
        }
    }
}
