// Stand-in for Google Play billing's SkuDetails: a product's details as JSON
// (productId, type, price, price_amount_micros, price_currency_code, title, description).
package com.android.billingclient.api;

public class SkuDetails {

    private final String originalJson;

    /**
     * Unlike the real class, the JSON isn't parsed or checked.
     */
    public SkuDetails(String originalJson) {
        this.originalJson = originalJson;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + originalJson;
    }
}
