package app.ads;

import showcase.ShowcaseListener;
import showcase.ShowcaseView;

/**
 * Runs what comes next (another hint) once a showcase hint is dismissed.
 */
public final class AdConfigHolder implements ShowcaseListener {
    public final Runnable next;

    public AdConfigHolder(Runnable next) {
        this.next = next;
    }

    @Override
    public void onShowcaseDisplayed(ShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseDismissed(ShowcaseView showcaseView) {
        if (next != null) {
            next.run();
        }
    }
}
