/*
 * Exit outcomes: normal exit, exit after an exception, or showing an exit prompt.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 退出游戏回调
 */
public interface UPayGameExit {

	void onExit();

	void onExceptionExit();

	void onShowExit();
}
