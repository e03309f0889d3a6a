package app.dialogs;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.callbacks.CameraPermissionListener;

import sheets.BottomSheetHolder;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.sidesheet.f_2;
import com.google.android.material.textfield.c_2;
import com.google.android.material.textfield.j_2;
import com.google.android.material.textfield.v_2;

// The action run on click depends on mode
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    /**
     * Mode 0 constructor. The listener argument is not stored, and a click only closes the
     * holder's dialog.
     */
    public ActionClickListener(BottomSheetHolder target, CameraPermissionListener listener) {
        this.mode = 0;
        this.target = target;
    }

    /**
     * The mode picks the onClick branch. The target must have the type that branch casts to, or
     * the click throws ClassCastException.
     */
    public ActionClickListener(Object target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                final BottomSheetHolder bottomSheetHolder = (BottomSheetHolder) target;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) bottomSheetHolder.dialog;
                // Only a dialog that exists and is showing is dismissed. A null or hidden dialog
                // makes the click do nothing.
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    ((BottomSheetDialog) bottomSheetHolder.dialog).dismiss();
                    return;
                }
                return;
            case 1:
                f_2.b((f_2) target);
                return;
            case 2:
                c_2 clearableTextHolder = (c_2) target;
                EditText editText = clearableTextHolder.i;
                // Without an EditText, nothing is cleared and p() is not called.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearableTextHolder.p();
                    return;
                }
                return;
            case 3:
                ((j_2) target).t();
                return;
            // Every mode other than 0 to 3 lands here, so any unknown mode casts the target to
            // v_2.
            default:
                // Toggles password visibility while keeping the cursor position
                v_2 passwordToggleHolder = (v_2) target;
                TextView textView = passwordToggleHolder.f;
                if (textView != null) {
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggleHolder.f;
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggleHolder.f.setTransformationMethod(null);
                    } else {
                        passwordToggleHolder.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // A selection end of -1 means there is no cursor, so nothing is restored.
                    if (selectionEnd >= 0) {
                        passwordToggleHolder.f.setSelection(selectionEnd);
                    }
                    passwordToggleHolder.p();
                    return;
                }
                return;
        }
    }
}
