package com.android.billingclient.api;

/**
 * Stand-in for the billing connection callbacks.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
