// Stand-in for Google Play billing's BillingFlowParams: the product id and type of a purchase flow.
package com.android.billingclient.api;

public class BillingFlowParams {

    final String sku;
    /**
     * Stored, but the stub's launchBillingFlow never reads it.
     */
    final String type;

    private BillingFlowParams(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String sku;
        private String type;

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku, type);
        }
    }
}
