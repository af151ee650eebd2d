package com.appsflyer.billing;

/**
 * What the billing SDK tells the app.
 */
public interface BillingListener {
    /**
     * In-app purchases carry the raw JSON and its signature; subscriptions carry only the JSON.
     */
    void onBillingIapPurchased(String originalJson, String signature);

    /**
     * @param json the purchase's JSON with the app's packageName added
     */
    void onBillingSubscribePurchased(String json);

    void onBillingQueryItemDetailsFinished();

    void onBillingPurchasesResult(int responseCode);
}
