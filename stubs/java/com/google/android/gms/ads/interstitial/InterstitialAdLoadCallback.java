// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: outcome of InterstitialAd.load
// (always "no fill" with the stand-in).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
