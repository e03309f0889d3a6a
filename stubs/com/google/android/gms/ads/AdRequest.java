// Stand-in for Google Mobile Ads' AdRequest: a request with no targeting options.
package com.google.android.gms.ads;

public class AdRequest {
    // Error code of a request that got no ad.
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
