/*
 * Wraps one Play BillingClient per instance: the constructor builds it with this object as
 * purchase listener and starts connecting at once. SKU details come in through
 * querySkuDetailsAsync and are cached by SKU. Prices, launchBillingFlow and isSubs all read that
 * cache, so a SKU must be queried before it can be priced, bought or seen as a subscription.
 * Purchase results go to the BillingUpdatesListener, and in-app purchases are consumed after they
 * are reported.
 */
package com.appsflyer.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.Logger;

/**
 * Talks to the Play billing client: connects at creation, keeps the queried SKU details for the
 * price calls and the purchase flow, and reports purchases to its listener.
 */
class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    /**
     * The owner's callbacks; for one flow result, onPurchasesResult comes before any
     * onPurchasesUpdated.
     */
    interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(Purchase purchase);

        void onPurchasesResult(int responseCode);
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;
    /**
     * Filled only by query responses; a later query overwrites a SKU's entry and nothing here
     * removes one.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    /**
     * -1 until the connection has answered.
     */
    private int billingClientResponseCode = -1;
    /**
     * True only while the last setup answered OK and no disconnect has followed.
     */
    private boolean setupFinished;

    BillingManager(Activity activity, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                billingClientResponseCode = result.getResponseCode();
                // Any other code keeps setupFinished false and leaves the listener uncalled,
                // though the code stays readable through getBillingClientResponseCode.
                setupFinished = billingClientResponseCode == BillingClient.BillingResponseCode.OK;
                Logger.verbose(TAG, "Setup finished, response code: " + billingClientResponseCode);
                if (setupFinished) {
                    BillingManager.this.listener.onBillingClientSetupFinished();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect puts both fields back to their state before any answer; nothing
                // here reconnects.
                setupFinished = false;
                billingClientResponseCode = -1;
            }
        });
    }

    boolean isBillingClientSetupFinish() {
        return setupFinished;
    }

    int getBillingClientResponseCode() {
        return billingClientResponseCode;
    }

    void querySkuDetailsAsync(final String skuType, List<String> skus, final SkuDetailsResponseListener responseListener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                // Details are cached before the caller's listener runs, so the caller can read
                // prices inside its callback.
                if (list != null) {
                    for (SkuDetails details : list) {
                        skuDetails.put(details.getSku(), details);
                    }
                }
                responseListener.onSkuDetailsResponse(result, list);
            }
        });
    }

    /**
     * An unknown SKU has no price.
     */
    String getProductPrice(String sku) {
        SkuDetails details = skuDetails.get(sku);
        // An empty string rather than null, so a caller can show it as it is.
        return details == null ? "" : details.getPrice();
    }

    String getProductOriginalPrice(String sku) {
        SkuDetails details = skuDetails.get(sku);
        return details == null ? "" : details.getOriginalPrice();
    }

    /**
     * Starts the purchase flow of a SKU whose details were queried; false for any other.
     */
    boolean launchBillingFlow(String sku) {
        SkuDetails details = skuDetails.get(sku);
        if (details == null || !setupFinished) {
            return false;
        }
        BillingFlowParams.Builder params = BillingFlowParams.newBuilder().setSkuDetails(details);
        // The account id is set only when BillingSdk.uid is non-null.
        if (BillingSdk.uid != null) {
            params.setObfuscatedAccountId(BillingSdk.uid);
        }
        BillingResult result = billingClient.launchBillingFlow(activity, params.build());
        // OK means only that the flow started; the purchase itself arrives later in
        // onPurchasesUpdated.
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    boolean isSubs(Purchase purchase) {
        // A purchase whose SKU was never queried counts as not a subscription, so
        // onPurchasesUpdated consumes it.
        SkuDetails details = skuDetails.get(purchase.getSku());
        return details != null && BillingClient.SkuType.SUBS.equals(details.getType());
    }

    /**
     * Reports the purchases in the history, such as those to restore.
     */
    void queryPurchaseHistoryAsync(String skuType) {
        billingClient.queryPurchaseHistoryAsync(skuType, (result, purchases) -> {
            // A failed or null answer reports nothing, and history entries are only reported here,
            // never consumed.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    listener.onPurchasesUpdated(purchase);
                }
            }
        });
    }

    /**
     * The result of a purchase flow: each purchase is reported, then an in-app one is consumed.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // The response code goes out first for every result, including canceled or failed ones.
        listener.onPurchasesResult(result.getResponseCode());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            listener.onPurchasesUpdated(purchase);
            if (!isSubs(purchase)) {
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                // Runs asynchronously, after the loop has gone on; the listener gets the token and
                // the consume response code.
                billingClient.consumeAsync(params, (consumed, token) -> listener.onConsumeFinished(token, consumed.getResponseCode()));
            }
        }
    }

    void destroy() {
        billingClient.endConnection();
        // From here on launchBillingFlow returns false, while the cached SKU details and prices
        // stay readable.
        setupFinished = false;
        billingClientResponseCode = -1;
    }
}
