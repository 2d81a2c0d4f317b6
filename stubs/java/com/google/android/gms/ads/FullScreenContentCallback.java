// Stand-in for Google Mobile Ads' FullScreenContentCallback: events of a shown full-screen ad.
// With the stand-in loaders no ad is ever loaded, so nothing is shown and these are not called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
