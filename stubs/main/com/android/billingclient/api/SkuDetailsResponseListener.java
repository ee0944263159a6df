// Stand-in for Google Play billing's SkuDetailsResponseListener: receives the details of queried products.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
