package app.target;

import app.transition.ImageTransition;
import app.transition.Transition;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * Glide target of a fixed size (base of PhotoFilterTarget and VideoBitmapTarget): Glide's
 * onResourceReady is handed on as (resource, ImageTransition), which by default goes on as
 * (resource, Transition); a subclass overrides the form it uses, and onLoadCleared.
 */
public abstract class ImageTarget extends CustomTarget<Object> {

    public ImageTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition<? super Object> transition) {
        onResourceReady(resource, new ImageTransition(transition));
    }

    public void onResourceReady(Object resource, ImageTransition transition) {
        onResourceReady(resource, (Transition) transition);
    }

    public void onResourceReady(Object resource, Transition transition) {
    }
}
