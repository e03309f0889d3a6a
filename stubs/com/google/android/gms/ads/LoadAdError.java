// Stand-in for Google Mobile Ads' LoadAdError: why an ad failed to load. The stand-in SDK only
// ever makes the "no fill" one.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
