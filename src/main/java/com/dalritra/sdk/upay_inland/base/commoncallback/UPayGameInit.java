/*
 * Reports whether SDK initialization succeeded or failed.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 初始化回调
 */
public interface UPayGameInit {

	void onInitSuccess();

	void onInitFailed();
}
