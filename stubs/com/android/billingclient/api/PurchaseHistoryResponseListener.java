package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the answer to a purchase history query.
 */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult result, List<Purchase> purchases);
}
