package com.android.billingclient.api;

/**
 * Stand-in for the answer to consuming a purchase.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
