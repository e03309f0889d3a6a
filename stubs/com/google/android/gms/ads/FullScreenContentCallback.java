// Stand-in for Google Mobile Ads' FullScreenContentCallback: events of a shown full-screen ad
// (the stand-in SDK never shows one).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
