/*
 * Result of a visitor-to-third-party bind; UQUtils passes the response text or a timeout message.
 */
package com.android.upay.listener;

/**
 * 游客账号绑定第三方账号的回调
 */
public interface UQBind2Thrid {

	void onBind2ThridSuccess(Object extinfo);

	void onBind2ThridFailed(Object extinfo);
}
