package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the answer to a product details query.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList);
}
