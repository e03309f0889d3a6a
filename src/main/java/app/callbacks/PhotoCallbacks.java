package app.callbacks;

/**
 * Two photo callbacks: (CameraActivity, result) the photo capture listener
 * that saves the captured bitmap; (PhotoFilterTarget, ImageView, Bitmap) the runnable that lays
 * the foreground out to the shown bitmap.
 */
public final class PhotoCallbacks implements Runnable, app.capture.CaptureTarget.CaptureCallback {
    // (PhotoFilterTarget, ImageView, Bitmap) form
    public PhotoFilterTarget photoTarget;
    public android.widget.ImageView shownView;
    public android.graphics.Bitmap shownBitmap;

    public PhotoCallbacks(PhotoFilterTarget photoTarget, android.widget.ImageView shownView, android.graphics.Bitmap shownBitmap) {
        this.photoTarget = photoTarget;
        this.shownView = shownView;
        this.shownBitmap = shownBitmap;
    }

    /** Fits the composition to the shown original (fit below); then the "preparing" dialog is done. */
    @Override
    public void run() {
        maa.video_background_remover.ui.activities.PhotoFilterActivity activity = photoTarget.activity;
        fit(activity.mContainer, shownView, shownBitmap);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * Sizes the composition (background and cut-out) to the rectangle in which the original is
     * shown (fitCenter: the smaller ratio), so the cut-out lies over its place in the photo and
     * the saved picture keeps the photo's shape.
     */
    public static void fit(android.view.View container, android.widget.ImageView shownView, android.graphics.Bitmap shownBitmap) {
        float scale = Math.min((float) shownView.getWidth() / shownBitmap.getWidth(), (float) shownView.getHeight() / shownBitmap.getHeight());
        if (scale > 0) {
            android.view.ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = Math.round(shownBitmap.getWidth() * scale);
            params.height = Math.round(shownBitmap.getHeight() * scale);
            container.setLayoutParams(params);
        }
    }

    // (CameraActivity, result) form
    public maa.video_background_remover.ui.activities.CameraActivity cameraActivity;
    public app.tasks.VideoProcessingResult captureResult;

    public PhotoCallbacks(maa.video_background_remover.ui.activities.CameraActivity cameraActivity, app.tasks.VideoProcessingResult captureResult) {
        this.cameraActivity = cameraActivity;
        this.captureResult = captureResult;
    }

    /** Saves the captured frame to the screen's imagePath and reports that path, or the error. */
    @Override
    public void onCaptured(android.graphics.Bitmap bitmap) {
        String path = cameraActivity.imagePath;
        if (app.util.AppContext.saveBitmap(bitmap, path)) {
            captureResult.onSuccess(path);
        } else {
            captureResult.onError(new java.io.IOException("could not save " + path));
        }
    }
}
