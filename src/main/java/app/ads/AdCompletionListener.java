package app.ads;

/**
 * Receives the outcome of an interstitial request made through AdManager.loadInterstitial.
 */
public interface AdCompletionListener {
    // No ad to wait for goes the same way as a closed ad, so a lambda (onAdClosed) hears both.
    default void onAdUnavailable() { onAdClosed(); }
    void onAdClosed();
}
