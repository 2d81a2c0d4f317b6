// Stand-in for Google Mobile Ads' AdLoadCallback: the outcome of loading a full-screen ad. The
// stand-in loaders always end in onAdFailedToLoad with a "no fill" error.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
