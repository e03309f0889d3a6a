package app.transition;

/**
 * The transition Glide hands to a target with a loaded resource, under the app's name.
 */
public class Transition {
    public final com.bumptech.glide.request.transition.Transition glideTransition;

    public Transition(com.bumptech.glide.request.transition.Transition glideTransition) {
        this.glideTransition = glideTransition;
    }
}
