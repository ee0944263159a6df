/*
 * Result of binding a guest account to a third-party account, with extra info.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 游客绑定第三方账号回调
 */
public interface UPayGameBind2Thrid {

	void onBind2ThridSuccess(Object extinfo);

	void onBind2ThridFailed(Object extinfo);
}
