/*
 * Handles the buttons of a rating sheet. Mode 0 only closes the sheet. Any other mode stores true
 * under "isRated", opens the store listing for this app's package through the ShareActivity held
 * in o, and then closes the sheet. Closing casts p to BottomSheetDialog and dismisses it only when
 * it is non-null and showing.
 */
package app.dialogs;

import android.content.ActivityNotFoundException;
import android.view.View;

import app.callbacks.ListenerAdapter;

import app.util.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.dialogs.SheetHolder;

import maa.video_background_remover.ui.activities.ShareActivity;

import util.PrefsHolder;

public final class RateClickListener implements View.OnClickListener {
    public final int mode;
    public final SheetHolder sheet;

    public RateClickListener(SheetHolder sheet, ListenerAdapter tracker, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        int i = mode;
        SheetHolder sheetHolder = sheet;
        switch (i) {
            case 0:
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) sheetHolder.p;
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    ((BottomSheetDialog) sheetHolder.p).dismiss();
                    return;
                }
                return;
            default:
                // The flag is written with apply before any store launch, so it stays set even if
                // a launch fails; apply saves to disk in the background.
                PrefsHolder.getInstance("").preferences.edit().putBoolean("isRated", true).apply();
                ShareActivity shareActivity = (ShareActivity) sheetHolder.o;
                // Falls back to the web store page when no market app is installed
                try {
                    shareActivity.startActivity(Utils.createViewIntent("market://details", shareActivity.getPackageName()));
                } catch (ActivityNotFoundException unused) {
                    // If this web launch also throws, the exception leaves onClick and the
                    // dismissal below is skipped.
                    shareActivity.startActivity(Utils.createViewIntent("https://play.google.com/store/apps/details", shareActivity.getPackageName()));
                }
                BottomSheetDialog bottomSheetDialog2 = (BottomSheetDialog) sheetHolder.p;
                if (bottomSheetDialog2 != null && bottomSheetDialog2.isShowing()) {
                    ((BottomSheetDialog) sheetHolder.p).dismiss();
                    return;
                }
                return;
        }
    }
}
