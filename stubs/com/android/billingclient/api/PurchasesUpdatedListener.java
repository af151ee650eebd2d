package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the callback of purchase updates.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
