/*
 * Result of an age check: adult, minor, or error.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 防沉迷回调
 */
public interface UPayGameAntiAddiction {

	void onAdult();

	void onMinors();

	void onError();
}
