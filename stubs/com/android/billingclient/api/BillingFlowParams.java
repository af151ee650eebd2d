package com.android.billingclient.api;

/**
 * Stand-in for a Play purchase flow's parameters: the product and the user's account id.
 */
public class BillingFlowParams {
    private SkuDetails skuDetails;
    private String accountId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        /**
         * Returns the builder's single object, unlike Play, whose build makes a fresh one.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
