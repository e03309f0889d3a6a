/*
 * Glide target for the chooser's picked image. The 1500 by 1500 passed to CustomTarget is the
 * pixel size Glide is asked to load for. onResourceReady gives the bitmap to the listener before
 * dismissing the owning dialog, and onLoadCleared does nothing.
 */
package app.dialogs;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ThumbnailTarget extends CustomTarget<Bitmap> {
    public final MediaChooserDialog owner;
    public final MediaChooserListener listener;

    public ThumbnailTarget(MediaChooserDialog owner, MediaChooserListener listener) {
        super(1500, 1500);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        MediaChooserListener listener = this.listener;
        listener.onBitmapLoaded(bitmap);
        MediaChooserDialog dialog = this.owner;
        dialog.dismiss();
    }
}
