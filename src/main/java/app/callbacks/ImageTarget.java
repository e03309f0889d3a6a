/*
 * Glide target that receives a decoded bitmap and puts it on one of four screens, chosen by mode.
 * Each constructor sets the size Glide is asked for: 1280 square for fragments, 1500 square for
 * AIBackgroundChangerActivity and a caller-given size for a DeferredActionTask. onResourceReady
 * then casts target by mode and applies the bitmap. It is cropped for the camera background,
 * flipped for the camera activity, or stored as an editor fragment's original image with its
 * controls reset.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.runnables.UiStepRunnable;

import app.actions.DeferredActionTask;
import app.editor.BackgroundRemoverFragment;
import app.editor.PreviewFragment;

import maa.video_background_remover.ui.activities.AIBackgroundChangerActivity;
import maa.video_background_remover.ui.activities.CameraActivity;
import maa.video_background_remover.utils.bitmaputils.BitmapHelper;
import maa.video_background_remover.utils.camerasegmentationutils.BitmapUtils;

public final class ImageTarget extends com.bumptech.glide.request.target.CustomTarget {

    public final int mode;
    public final Object target;

    /**
     * mode must fit the fragment: 2 for a BackgroundRemoverFragment, and any value other than 0, 1
     * or 2 for a PreviewFragment; 0 and 1 expect other target types.
     */
    public ImageTarget(androidx.fragment.app.Fragment fragment, int mode) {
        super(1280, 1280);

        this.mode = mode;
        this.target = fragment;
    }

    private void showLoadingPlaceholder(Drawable drawable) {
        return;
    }

    private void showErrorPlaceholder(Drawable drawable) {
        return;
    }

    private void showFallbackPlaceholder(Drawable drawable) {
        return;
    }

    private void clearPlaceholder(Drawable drawable) {
        return;
    }

    @Override
    public final void onResourceReady(Object o, com.bumptech.glide.request.transition.Transition transition) {

        switch (mode) {

            case 0: {
                Bitmap resized = (Bitmap) o;

                final AIBackgroundChangerActivity activity = (AIBackgroundChangerActivity) this.target;
                // Centre-cropped to the activity's currentSize before the camera source receives
                // it.
                activity.backgroundBitmap = BitmapUtils.scaleCenterCrop(resized, activity.currentSize.getWidth(), activity.currentSize.getHeight());
                activity.cameraSource.setBackgroundBitmap(activity.backgroundBitmap);
                break;
            }

            case 1: {
                Bitmap resized = (Bitmap) o;

                // In mode 1, target is a DeferredActionTask, and its owner is the CameraActivity
                // that receives the flipped bitmap.
                final CameraActivity activity = (CameraActivity) ((DeferredActionTask) this.target).owner;
                activity.backgroundBitmap = BitmapHelper.flipVertical(resized);
                activity.detachProcessor();
                break;
            }

            case 2: {
                Bitmap resized = (Bitmap) o;

                BackgroundRemoverFragment backgroundRemoverFragment = (BackgroundRemoverFragment) this.target;
                backgroundRemoverFragment.originalBitmap = resized;
                backgroundRemoverFragment.transparentButton.setVisibility(View.VISIBLE);
                backgroundRemoverFragment.waveProgress.setVisibility(View.GONE);
                // The UI step is queued on mainLayout's UI thread rather than run inside this
                // callback; the seek bars are then reset to 500, 18 and 20.
                backgroundRemoverFragment.mainLayout.post(new UiStepRunnable(this, 18));
                backgroundRemoverFragment.offsetSeek.setProgress(500);
                backgroundRemoverFragment.radiusSeek.setProgress(18);
                backgroundRemoverFragment.thresholdSeek.setProgress(20);
                break;
            }

            default: {
                Bitmap resized = (Bitmap) o;

                PreviewFragment previewFragment = (PreviewFragment) this.target;
                previewFragment.originalBitmap = resized;
                previewFragment.transparentButton.setVisibility(View.VISIBLE);
                previewFragment.waveProgress.setVisibility(View.GONE);
                // Same as mode 2, but for PreviewFragment, and the posted step uses 20.
                previewFragment.mainLayout.post(new UiStepRunnable(this, 20));
                previewFragment.offsetSeek.setProgress(500);
                previewFragment.radiusSeek.setProgress(18);
                previewFragment.thresholdSeek.setProgress(20);
                break;
            }
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        switch (mode) {

            case 0: {


                break;
            }

            case 1: {

                break;
            }

            case 2: {

                break;
            }

            default: {

                break;
            }
        }
    }

    public ImageTarget(AIBackgroundChangerActivity callback){
        super(1500, 1500);

        mode = 0;
        target = callback;
    }

    public ImageTarget(DeferredActionTask callback, int overrideWidth, int overrideHeight) {
        super(overrideWidth, overrideHeight);

        this.mode = 1;
        this.target = callback;
    }

}
