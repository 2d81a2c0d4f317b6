// Stand-in for Play Billing's AcknowledgePurchaseResponseListener: gets the outcome of an
// acknowledgement made with the local BillingClient stand-in.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
