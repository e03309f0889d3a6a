package app.dialogs;

/**
 * Sheets and small callbacks of the app; the mode picks the job:
 * 4 segmentation result holder (n encoder, o bitmap, p activity), 5 the home screen's
 * camera-or-gallery sheet, 6 the share screen's rate sheet, 10 / 11 the editor pages'
 * undo/redo listener.
 */
public final class SheetHolder implements app.widgets.EditorView.UndoRedoListener {
    public final int mode;
    public Object n;
    public Object o;
    public Object p;

    public SheetHolder(int mode) {
        this.mode = mode;
    }

    public SheetHolder(Object p, Object n, Object o, int mode) {
        this.mode = mode;
        this.n = n;
        this.o = o;
        this.p = p;
    }

    // Mode 5: shows the home screen's camera-or-gallery sheet (n Context, o MainActivity, p the
    // sheet); gallery confirms, camera cancels, each through DismissClickListener.
    public final void showChooser(app.dialogs.ChooserCallback callback) {
        maa.video_background_remover.ui.activities.MainActivity activity = (maa.video_background_remover.ui.activities.MainActivity) o;
        com.google.android.material.bottomsheet.BottomSheetDialog sheet = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
        sheet.setContentView(maa.video_background_remover.R.layout.home_choice_sheet);
        ((android.widget.TextView) sheet.findViewById(maa.video_background_remover.R.id.label)).setTypeface(com.bumptech.glide.d_2.getTitleTypeface((android.content.Context) n));
        sheet.findViewById(maa.video_background_remover.R.id.home_gallery).setOnClickListener(new app.dialogs.DismissClickListener(this, callback, 0));
        sheet.findViewById(maa.video_background_remover.R.id.home_camera).setOnClickListener(new app.dialogs.DismissClickListener(this, callback, 1));
        p = sheet;
        if (!activity.isFinishing()) {
            sheet.show();
        }
    }

    // Modes 10 / 11: the editor pages' undo (o) and redo (n) buttons, enabled and shown in full
    // only while there is something to undo or redo.
    @Override
    public final void onUndoRedoChanged(boolean canUndo, boolean canRedo) {
        ((android.view.View) o).setEnabled(canUndo);
        ((android.view.View) o).setAlpha(canUndo ? 1.0f : 0.3f);
        ((android.view.View) n).setEnabled(canRedo);
        ((android.view.View) n).setAlpha(canRedo ? 1.0f : 0.3f);
    }

    // Mode 6: shows the share screen's rate sheet (n Context, o ShareActivity, p the sheet).
    public final void showRateSheet() {
        com.google.android.material.bottomsheet.BottomSheetDialog sheet = new com.google.android.material.bottomsheet.BottomSheetDialog((android.content.Context) o);
        sheet.setContentView(maa.video_background_remover.R.layout.rate_sheet);
        // RateClickListener stores no tracker, so none is given.
        sheet.findViewById(maa.video_background_remover.R.id.not_now).setOnClickListener(new app.dialogs.RateClickListener(this, null, 0));
        sheet.findViewById(maa.video_background_remover.R.id.rate).setOnClickListener(new app.dialogs.RateClickListener(this, null, 1));
        p = sheet;
        // Back may have closed the screen within the 500 ms before this runs.
        if (!((android.app.Activity) o).isFinishing()) {
            sheet.show();
        }
    }
}
