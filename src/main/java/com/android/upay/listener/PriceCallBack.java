/*
 * Receives the product price strings as one list in a single call.
 */
package com.android.upay.listener;

import java.util.List;

/**
 * 商品价格回调
 */
public interface PriceCallBack {

	void priceCallBack(List<String> priceList);
}
