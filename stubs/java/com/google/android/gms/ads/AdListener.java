// Stand-in for Google Mobile Ads' AdListener: events of an AdLoader's load. The stand-in AdLoader
// always ends in onAdFailedToLoad with a "no fill" error.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
