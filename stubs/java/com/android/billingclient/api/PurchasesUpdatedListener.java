// Stand-in for Play Billing's PurchasesUpdatedListener: gets the outcome of a purchase flow of the
// local BillingClient stand-in.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
