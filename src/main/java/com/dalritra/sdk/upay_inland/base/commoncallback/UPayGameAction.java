/*
 * Account actions the SDK starts and reports to the game: logout, login, exit, switch, and
 * extended codes.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 游戏行为回调：SDK 发起的账号事件
 */
public interface UPayGameAction {

	void setLogOut();

	void setLogIn();

	void setExit();

	void setSwitch();

	void setExtend(int code, String info);
}
