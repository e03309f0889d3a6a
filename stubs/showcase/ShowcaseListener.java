// Stand-in for the showcase-hint library's listener: told when a hint is shown and when it closes.
package showcase;

public interface ShowcaseListener {
    void onShowcaseDisplayed(ShowcaseView showcaseView);

    void onShowcaseDismissed(ShowcaseView showcaseView);
}
