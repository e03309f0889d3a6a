// Stand-in for the showcase-hint library's global-layout listener (mode 3).
package showcase;

import android.view.ViewTreeObserver;

/**
 * Int-mode global-layout listener. 3: a showcase hint places its text box again once the window
 * is laid out (the target's place is known only then).
 */
public final class ShowcaseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object owner;
    public final int mode;

    public ShowcaseLayoutListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onGlobalLayout() {
        if (mode == 3) {
            ShowcaseView showcaseView = (ShowcaseView) owner;
            showcaseView.setTarget(showcaseView.target);
        }
    }
}
