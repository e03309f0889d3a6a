package transitions;

import app.transition.Transition;

/** app.transition.Transition under the name SizeTarget hands on. */
public class TransitionEffect extends Transition {

    public TransitionEffect(com.bumptech.glide.request.transition.Transition glideTransition) {
        super(glideTransition);
    }
}
