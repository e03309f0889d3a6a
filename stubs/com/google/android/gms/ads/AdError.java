// Stand-in for Google Mobile Ads' AdError: why an ad step failed (nothing here reads it).
package com.google.android.gms.ads;

public class AdError {
    public AdError(int code, String message) {
    }
}
