// Stand-in for Google Play billing's Purchase: a purchase, read from its JSON
// (orderId, packageName, productId, purchaseTime, purchaseState, purchaseToken).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String originalJson;
    private final JSONObject json;

    /**
     * The real constructor also takes a signature and throws JSONException rather than
     * IllegalArgumentException.
     */
    public Purchase(String originalJson) {
        this.originalJson = originalJson;
        try {
            json = new JSONObject(originalJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad Purchase JSON: " + originalJson, e);
        }
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
