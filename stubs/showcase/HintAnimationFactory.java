// Stand-in for the showcase-hint library's two animation factories: 16 grows the hint from its
// target, 17 fades it.
package showcase;

import android.graphics.Point;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Animates a hint view in by raising alpha to 1 and out by lowering it to 0; with mode 16 it also
 * scales from and to the target point.
 */
public class HintAnimationFactory implements AnimationFactory {
    public final int mode;

    public HintAnimationFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public void animateIn(View view, Point target, long duration, Runnable end) {
        view.setAlpha(0f);
        if (mode == 16) {
            view.setPivotX(target.x);
            view.setPivotY(target.y);
            view.setScaleX(0f);
            view.setScaleY(0f);
        }
        animate(view, duration, 1f, end);
    }

    @Override
    public void animateOut(View view, Point target, long duration, Runnable end) {
        if (mode == 16) {
            view.setPivotX(target.x);
            view.setPivotY(target.y);
        }
        animate(view, duration, 0f, end);
    }

    private void animate(View view, long duration, float value, Runnable end) {
        ViewPropertyAnimator animator = view.animate().alpha(value).setDuration(duration).withEndAction(end);
        if (mode == 16) {
            animator.scaleX(value).scaleY(value);
        }
        animator.start();
    }
}
