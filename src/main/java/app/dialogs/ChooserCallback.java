package app.dialogs;

/**
 * DismissClickListener calls onConfirm for mode 0 and onCancel for any other mode, always before
 * closing its sheet.
 */
public interface ChooserCallback {
    void onCancel();
    void onConfirm();
}
