/*
 * Generic result callback: a success message or a failure code.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 通用结果回调
 */
public interface UpayGameCallBack {

	void callBackSuccess(String msg);

	void callBackError(String failCode);
}
