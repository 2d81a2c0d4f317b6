// Stand-in for Google Mobile Ads' NativeAd: the assets of a loaded native ad. The stand-in
// AdLoader never fills, so no NativeAd is ever created.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
