package app.ads;

import showcase.ShowcaseListener;
import showcase.ShowcaseView;

/**
 * Holds one AIBackgroundCallbacks instance, fixed at construction.
 */
public final class AdConfigHolder implements ShowcaseListener {
    public final AIBackgroundCallbacks config;

    public AdConfigHolder(AIBackgroundCallbacks aiBackgroundCallbacks) {
        this.config = aiBackgroundCallbacks;
    }

    @Override
    public void onShowcaseDisplayed(ShowcaseView showcaseView) {
    }

    // The hint is closed: what comes next (another hint) runs.
    @Override
    public void onShowcaseDismissed(ShowcaseView showcaseView) {
        if (config != null) {
            config.invoke();
        }
    }
}
