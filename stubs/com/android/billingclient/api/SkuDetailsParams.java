package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for a Play product details query: the SKUs and their type.
 */
public class SkuDetailsParams {
    private List<String> skus;
    private String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skus;
    }

    public String getSkuType() {
        return skuType;
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public Builder setType(String skuType) {
            params.skuType = skuType;
            return this;
        }

        /**
         * build hands back the one object this builder keeps filling, so a setter called after
         * build changes the params already built; the Play Billing builder makes a new object on
         * each build.
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
