// Stand-in for Google Mobile Ads' InitializationStatus: the stand-in SDK has no adapters to
// report on, so it carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
