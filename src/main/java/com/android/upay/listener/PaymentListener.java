/*
 * PaymentPlugin calls paySucess with a transId bundle, or payError with code, transId and message.
 */
package com.android.upay.listener;

import android.os.Bundle;

/**
 * 支付回调
 */
public interface PaymentListener {

	void paySucess(Bundle bundle);

	void payError(int retCode, String out_trade_no, String msg);
}
