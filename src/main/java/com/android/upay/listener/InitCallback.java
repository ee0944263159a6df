/*
 * Reports whether SDK initialization succeeded or failed; neither callback carries data.
 */
package com.android.upay.listener;

/**
 * 初始化回调
 */
public interface InitCallback {

	void onInitSuccess();

	void onInitFailed();
}
