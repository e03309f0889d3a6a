/*
 * Closes a gallery-or-camera chooser sheet after telling a ChooserCallback which option was
 * chosen. The choice is fixed when the listener is built. Each click calls the matching callback
 * method, then casts the holder's p to BottomSheetDialog and dismisses it only when it is non-null
 * and showing.
 */
package app.dialogs;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.dialogs.SheetHolder;

// Notifies the callback and then closes the sheet
public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final SheetHolder sheet;
    public final ChooserCallback callback;

    /**
     * Mode 0 picks the gallery and any other value the camera. Both then close the sheet.
     */
    public DismissClickListener(SheetHolder sheet, ChooserCallback callback, int mode) {
        this.mode = mode;
        this.sheet = sheet;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                callback.onGalleryChosen();
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) sheet.p;
                // The callback has already run by the time of this check, so it fires even when
                // the sheet is gone or p is null.
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    ((BottomSheetDialog) sheet.p).dismiss();
                    return;
                }
                return;
            default:
                callback.onCameraChosen();
                BottomSheetDialog bottomSheetDialog2 = (BottomSheetDialog) sheet.p;
                if (bottomSheetDialog2 != null && bottomSheetDialog2.isShowing()) {
                    ((BottomSheetDialog) sheet.p).dismiss();
                    return;
                }
                return;
        }
    }
}
