/*
 * Logout outcomes: release the user, exit the app, or failure.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 登出回调
 */
public interface UPayGameLogout {

	void onLogoutSuccessAndDoReleaseUser();

	void onLogoutSuccessAndDoExitApp();

	void onLogoutFail();
}
