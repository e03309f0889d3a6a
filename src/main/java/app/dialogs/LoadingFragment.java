/*
 * Bottom-sheet fragment that shows a loading view. onCreateView inflates its layout and keeps both
 * labels in public fields. It sets the second label to a fixed string resource and makes the sheet
 * non-cancelable, so the user cannot dismiss it with back or an outside tap.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import maa.video_background_remover.R;

import util.AppContext;

public class LoadingFragment extends BottomSheetDialogFragment {
    public TextView progressLabel;
    public TextView messageLabel;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.loading_native_dialog, container, false);
        this.progressLabel = (TextView) inflate.findViewById(R.id.label);
        this.messageLabel = (TextView) inflate.findViewById(R.id.subLabel);
        this.messageLabel.setText(AppContext.getString(R.string.getting_info));
        setCancelable(false);
        return inflate;
    }
}
