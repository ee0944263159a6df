/*
 * Receives product price information as a list of strings.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

import java.util.List;

/**
 * 商品价格回调
 */
public interface UpayGameGetPrice {

	void priceCallBack(List<String> productsInfo);
}
