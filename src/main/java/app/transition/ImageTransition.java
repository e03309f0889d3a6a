package app.transition;

/**
 * The transition of an image load (the form VideoBitmapTarget receives).
 */
public class ImageTransition extends Transition {

    public ImageTransition(com.bumptech.glide.request.transition.Transition glideTransition) {
        super(glideTransition);
    }
}
