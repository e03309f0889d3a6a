package app.ads;

/**
 * Receives the outcome of an interstitial request made through AdManager.loadInterstitial.
 */
public interface AdCompletionListener {
    void onAdUnavailable();
    void onAdClosed();
}
