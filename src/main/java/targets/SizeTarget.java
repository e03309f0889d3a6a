package targets;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import transitions.TransitionEffect;

/**
 * A Glide target of a Bitmap of a fixed size (as app.target.ImageTarget, but typed to Bitmap so a
 * RequestBuilder<Bitmap> takes it): Glide's onResourceReady goes on as (resource, TransitionEffect).
 */
public abstract class SizeTarget extends CustomTarget<Bitmap> {

    public SizeTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        onResourceReady(resource, new TransitionEffect(transition));
    }

    public abstract void onResourceReady(Object resource, TransitionEffect transition);
}
