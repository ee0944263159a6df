/*
 * Real-name verification result: success with a result object, or error.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 实名认证回调
 */
public interface UPayGameRealNameRegistration {

	void onSuccess(Object result);

	void onError();
}
