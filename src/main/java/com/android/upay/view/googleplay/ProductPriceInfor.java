/*
 * Queries Google Play billing for in-app product details and hands them back as a list of strings.
 * init opens a BillingClient connection and runs one SKU query for the given ids once setup
 * finishes. It then passes each result's toString text to the PriceCallBack and closes the
 * connection after that callback returns.
 */
package com.android.upay.view.googleplay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.upay.listener.PriceCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 向 Google Play 结算查询商品价格，每个商品回调一条 "SkuDetails:" 开头的 json 文本
 */
public class ProductPriceInfor {

	public ProductPriceInfor() {
	}

	void init(Activity activity, final PriceCallBack priceCallBack, final List<String> productIds) {
		final BillingClient billingClient = BillingClient.newBuilder(activity.getApplicationContext()).build();
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(int responseCode) {
				SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(productIds)
						.setType(BillingClient.SkuType.INAPP).build();
				billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
					@Override
					public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
						// Stays null when the billing library returns no list, so the callback
						// receives null rather than an empty list.
						List<String> prices = null;
						if (skuDetailsList != null) {
							prices = new ArrayList<String>();
							for (SkuDetails details : skuDetailsList) {
								prices.add(details.toString());
							}
						}
						priceCallBack.priceCallBack(prices);
						// A new client is built on every init call and ended here, so each call
						// opens and closes its own connection.
						billingClient.endConnection();
					}
				});
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}
}
