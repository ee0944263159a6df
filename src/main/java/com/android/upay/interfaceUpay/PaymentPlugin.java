/*
 * Runs one in-app purchase through the Google Play Billing client and turns the result into
 * PaymentListener callbacks. pay stores the activity, listener and order in the shared instance,
 * connects the client and launches the flow for the order's product id. The client later calls
 * onPurchasesUpdated, which reads those stored fields. On success, a background thread reports the
 * order through DataStatics and posts the outcome to the main thread. Each pay call overwrites the
 * stored fields, so results are delivered to the listener and order of the latest call.
 */
package com.android.upay.interfaceUpay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.upay.bean.UserOrder;
import com.android.upay.listener.PaymentListener;
import com.android.upay.statistics.DataStatics;
import com.android.upay.util.Logger;

import java.util.List;

/**
 * 支付接口：用 Google Play 结算购买订单中的商品，购买成功后向 UPay 上报订单
 */
public class PaymentPlugin implements PurchasesUpdatedListener {

	/**
	 * One instance per process; the billing client is built from the first activity's application
	 * context and reused by every later pay call.
	 */
	private static PaymentPlugin paymentPlugin;
	private BillingClient billingClient;
	private Activity activity;
	private PaymentListener listener;
	private UserOrder order;

	private PaymentPlugin(Activity activity) {
		// Registering this object as the purchases listener is what sends purchase results to
		// onPurchasesUpdated.
		billingClient = BillingClient.newBuilder(activity.getApplicationContext()).setListener(this).build();
	}

	public static PaymentPlugin getInstance(Activity activity) {
		if (paymentPlugin == null) {
			paymentPlugin = new PaymentPlugin(activity);
		}
		return paymentPlugin;
	}

	public void pay(final Activity activity, PaymentListener listener, final UserOrder order) {
		this.activity = activity;
		this.listener = listener;
		this.order = order;
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(int responseCode) {
				// A setup failure and a failed launch take the same path: any code other than OK
				// goes to onPurchasesUpdated with no purchases, so the listener still gets
				// payError. For example, if setup is OK but the launch returns USER_CANCELED, the
				// listener gets payError(100).
				if (responseCode == BillingClient.BillingResponse.OK) {
					BillingFlowParams params = BillingFlowParams.newBuilder().setSku(order.getProductId())
							.setType(BillingClient.SkuType.INAPP).build();
					responseCode = billingClient.launchBillingFlow(activity, params);
				}
				if (responseCode != BillingClient.BillingResponse.OK) {
					onPurchasesUpdated(responseCode, null);
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

	/**
	 * 购买结果：成功时上报订单并以 UPay 订单号回调 paySucess，取消回调 payError(100)，其它回调 payError(结算返回码)
	 */
	@Override
	public void onPurchasesUpdated(final int responseCode, List<Purchase> purchases) {
		Logger.d("PaymentPlugin onPurchasesUpdated responseCode == " + responseCode);
		if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
			listener.payError(100, order.getTransId(), "user cancel");
		} else if (responseCode != BillingClient.BillingResponse.OK || purchases == null) {
			listener.payError(responseCode, order.getTransId(), "pay fail");
		} else {
			// The report does network work, so it runs off the main thread; the Handler then
			// delivers the callback on the main looper.
			new Thread() {
				@Override
				public void run() {
					final String transId = DataStatics.getInstance(activity).getUPayOrderAndUpLoad(order, activity);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// A null id means the report failed even though the purchase went
							// through. The listener then gets payError with the billing ERROR code
							// and the order's own transId.
							if (transId == null) {
								listener.payError(BillingClient.BillingResponse.ERROR, order.getTransId(), "report fail");
							} else {
								Bundle bundle = new Bundle();
								bundle.putString("transId", transId);
								listener.paySucess(bundle);
							}
						}
					});
				}
			}.start();
		}
	}
}
