package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play billing client (a store service, not rebuilt). It answers unpaid: setup
 * succeeds; a details query answers only the SKUs a test registered with addSkuDetails; a purchase
 * flow ends without a purchase (USER_CANCELED); the purchase history holds only what a test set
 * with addPurchase. Every answer comes on the main looper.
 */
public class BillingClient {
    private static final Map<String, SkuDetails> skuDetails = new LinkedHashMap<>();
    private static final List<Purchase> history = new ArrayList<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final PurchasesUpdatedListener purchasesListener;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** A test's call: the store knows this product. */
    public static void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    /** A test's call: this purchase is in the user's history. */
    public static void addPurchase(Purchase purchase) {
        history.add(purchase);
    }

    public void startConnection(final BillingClientStateListener listener) {
        main.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /**
     * Does nothing here, unlike Play billing, which closes its connection to the store.
     */
    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            SkuDetails details = skuDetails.get(sku);
            if (details != null && details.getType().equals(params.getSkuType())) {
                found.add(details);
            }
        }
        main.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Unlike Play billing, no purchase screen opens here. The listener always hears
        // USER_CANCELED with a null purchase list.
        main.post(() -> purchasesListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "no payment here"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final List<Purchase> found = ofType(skuType);
        main.post(() -> listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        main.post(() -> listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), token));
    }

    /** A purchase of an unknown product counts as in-app. */
    private static List<Purchase> ofType(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : history) {
            SkuDetails details = skuDetails.get(purchase.getSku());
            String type = details == null ? SkuType.INAPP : details.getType();
            if (type.equals(skuType)) {
                found.add(purchase);
            }
        }
        return Collections.unmodifiableList(found);
    }
}
