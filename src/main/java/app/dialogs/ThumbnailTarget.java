package app.dialogs;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class ThumbnailTarget extends p3.b_2 {
    public final MediaChooserDialog owner;
    public final MediaChooserListener listener;

    public ThumbnailTarget(MediaChooserDialog owner, MediaChooserListener listener) {
        super(1500, 1500);
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Left empty on purpose: nothing is shown or released here.
     */
    @Override
    public final void g(Drawable placeholder) {
    }

    /**
     * The listener gets the bitmap before the chooser closes. A resource that is not a Bitmap
     * throws ClassCastException.
     */
    @Override
    public final void a(Object resource, q3.c_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        MediaChooserListener listener = this.listener;
        listener.onBitmapLoaded(bitmap);
        MediaChooserDialog dialog = this.owner;
        dialog.dismiss();
    }
}
