package dialogs;

import android.app.Activity;
import android.content.Context;

import app.dialogs.LoadingDialog;

/** app.dialogs.LoadingDialog under the name some screens use: each call hands on to it. */
public class ProgressHelper {

    public final LoadingDialog dialog;

    public ProgressHelper(Context context, Activity activity) {
        this.dialog = new LoadingDialog(context, activity);
    }

    public void show(String labelText, String subLabelText) {
        dialog.show(labelText, subLabelText);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
