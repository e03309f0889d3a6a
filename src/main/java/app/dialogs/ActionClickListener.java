/*
 * Closes a bottom sheet when its view is clicked. In mode 0, onClick casts the target to
 * BottomSheetHolder and dismisses that holder's dialog only when it exists and is showing. Any
 * other mode makes the click do nothing. The constructor that takes a listener always picks mode 0
 * and keeps only the holder.
 */
package app.dialogs;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.callbacks.CameraPermissionListener;

import sheets.BottomSheetHolder;

import com.google.android.material.bottomsheet.BottomSheetDialog;

// The action run on click depends on mode
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ActionClickListener(BottomSheetHolder target, CameraPermissionListener listener) {
        this.mode = 0;
        this.target = target;
    }

    public ActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                final BottomSheetHolder bottomSheetHolder = (BottomSheetHolder) target;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) bottomSheetHolder.dialog;
                // The null and isShowing checks make a second click, or one after the sheet has
                // closed, do nothing.
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    ((BottomSheetDialog) bottomSheetHolder.dialog).dismiss();
                    return;
                }
                return;
        }
    }
}
