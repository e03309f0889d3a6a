package app.dialogs;

/**
 * DismissClickListener calls onGalleryChosen for mode 0 and onCameraChosen for any other mode,
 * always before closing its sheet.
 */
public interface ChooserCallback {
    void onCameraChosen();
    void onGalleryChosen();
}
