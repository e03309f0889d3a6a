package app.dialogs;

import android.view.View;

import app.callbacks.CameraPermissionListener;

import sheets.BottomSheetHolder;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import maa.video_background_remover.ui.activities.MainActivity;

// The action run on click depends on mode
public final class DispatchClickListener implements View.OnClickListener {
    public final int mode;
    public final Object holder;
    public final Object payload;

    /**
     * The field types depend on mode. Mode 0 needs a BottomSheetHolder and a
     * CameraPermissionListener. Mode 1 needs a MediaChooserDialog and a MediaChooserListener.
     */
    public DispatchClickListener(Object holder, Object payload, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        int i = mode;
        Object obj = payload;
        Object obj2 = holder;
        switch (i) {
            case 0:
                MainActivity mainActivity = ((CameraPermissionListener) obj).activity;
                // The removal starts even when the sheet is already hidden.
                mainActivity.removeVideoBackground();
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) ((BottomSheetHolder) obj2).dialog;
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    ((BottomSheetDialog) ((BottomSheetHolder) obj2).dialog).dismiss();
                    return;
                }
                return;
            case 1:
                MediaChooserDialog mediaChooserDialog = (MediaChooserDialog) obj2;
                MediaChooserListener mediaChooserListener = (MediaChooserListener) obj;
                // The listener hears about the finish before the chooser closes.
                mediaChooserListener.onFinished();
                mediaChooserDialog.dismiss();
                return;
        }
    }
}
