// Stand-in for Play Billing's SkuDetailsResponseListener: gets the product details found by the
// local BillingClient stand-in.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
