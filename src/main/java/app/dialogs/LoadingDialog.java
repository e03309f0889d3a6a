/*
 * Shows a bottom sheet with a title and a subtitle that the user cannot close. show builds and
 * displays it. dismiss and isShowing read the dialog field and handle it being null before the
 * first show.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.d_2;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import maa.video_background_remover.R;

public final class LoadingDialog {
    public final Context context;
    public BottomSheetDialog dialog;
    public final Activity activity;
    public TextView label;
    public TextView subLabel;

    public LoadingDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public final void dismiss() {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public final boolean isShowing() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public final void show(String labelText, String subLabelText) {
        Activity activity = this.activity;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Each call makes a new dialog, so a later dismiss reaches only the latest one.
        this.dialog = new BottomSheetDialog(activity);
        View inflate = layoutInflater.inflate(R.layout.loading_dialog, (ViewGroup) null);
        this.dialog.setContentView(inflate);
        // Back presses and outside taps are ignored, so the sheet stays up until dismiss is
        // called.
        this.dialog.setCancelable(false);
        TextView textView = (TextView) inflate.findViewById(R.id.label);
        this.label = textView;
        textView.setTypeface(d_2.getTitleTypeface(this.context));
        this.subLabel = (TextView) inflate.findViewById(R.id.subLabel);
        this.label.setText(labelText);
        this.subLabel.setText(subLabelText);
        // The dialog was created just above, so isShowing is false here and only a finishing
        // activity stops the show.
        if (!activity.isFinishing() && !isShowing()) {
            this.dialog.show();
        }
    }
}
