/*
 * Reports login success with its LoginResult, or login failure.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;

/**
 * 登录回调
 */
public interface UPayGameLogin {

	void onLoginSuccess(LoginResult loginResult);

	void onLoginFailed();
}
