package app.runnables;

/**
 * Runnables of the app; the mode picks the job: 6 the home screen's UI
 * update after the segmentation loop, 8 the share screen's rate sheet 500 ms after start,
 * 18 / 20 the editor pages' EditorView set-up once the image is loaded.
 */
public final class UiStepRunnable implements Runnable {
    public final int mode;
    public final Object owner;

    public UiStepRunnable(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 6: {
                // Every frame is encoded: the sheet now tells of the saving step (audio and mux).
                maa.video_background_remover.ui.activities.MainActivity activity = (maa.video_background_remover.ui.activities.MainActivity) owner;
                activity.loadingDialog.messageLabel.setText(app.util.AppContext.getString(maa.video_background_remover.R.string.saving));
                break;
            }
            case 8: {
                // The rate sheet shows until the user has rated once.
                if (!util.PrefsHolder.getInstance("").preferences.getBoolean("isRated", false)) {
                    ((maa.video_background_remover.ui.activities.ShareActivity) owner).rateSheet.showRateSheet();
                }
                break;
            }
            case 18: {
                // Page 0: the loaded image goes into the editor, centred in the work area, and its
                // background is removed at once (on failure CallbackAdapter falls back to page 1).
                app.editor.BackgroundRemoverFragment fragment = (app.editor.BackgroundRemoverFragment) ((app.callbacks.ImageTarget) owner).target;
                showInEditor(fragment.editorView, fragment.originalBitmap, fragment.mainLayout);
                app.ads.SegmentationState state = new app.ads.SegmentationState();
                state.segmenter = com.google.mlkit.vision.segmentation.Segmentation.getClient(new com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions.Builder().setDetectorMode(com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions.SINGLE_IMAGE_MODE).build());
                state.inputBitmap = fragment.originalBitmap;
                fragment.segmentationState = state;
                fragment.progressDialog.show(app.util.AppContext.getString(maa.video_background_remover.R.string.removingBg), app.util.AppContext.getString(maa.video_background_remover.R.string.loading));
                app.work.DeferredActionTask task = new app.work.DeferredActionTask(fragment, 18);
                state.segmenter.process(com.google.mlkit.vision.common.InputImage.fromBitmap(state.inputBitmap, 0))
                        .addOnSuccessListener(task).addOnFailureListener(new app.callbacks.CallbackAdapter(task, 18));
                break;
            }
            case 20: {
                // Page 1: the loaded image goes into the editor for erasing by hand.
                app.editor.PreviewFragment fragment = (app.editor.PreviewFragment) ((app.callbacks.ImageTarget) owner).target;
                showInEditor(fragment.editorView, fragment.originalBitmap, fragment.mainLayout);
                break;
            }
            default:
                break;
        }
    }

    // Cases 18 / 20: the editor view takes the bitmap and sizes itself to fit, centred in layout.
    private static void showInEditor(app.widgets.EditorView editorView, android.graphics.Bitmap bitmap, android.widget.RelativeLayout layout) {
        editorView.setImageBitmap(bitmap);
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
        layout.addView(editorView, params);
    }
}
