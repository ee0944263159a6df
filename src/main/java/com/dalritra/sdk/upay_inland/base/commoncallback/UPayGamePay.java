/*
 * Payment outcome: success with an order number, cancel, or failure.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 支付回调
 */
public interface UPayGamePay {

	void onPaySuccess(String orderNum);

	void onPayCancel();

	void onPayFail();
}
