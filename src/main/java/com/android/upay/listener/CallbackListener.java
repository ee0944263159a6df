/*
 * Login callbacks. UQUtils.bindLogin calls loginSucess with the getSuccessBundle data, or
 * loginError with a code and message.
 */
package com.android.upay.listener;

import android.os.Bundle;

/**
 * 登录回调
 */
public interface CallbackListener {

	void loginSucess(Bundle bundle);

	void loginError(int errorCode, String errorInfor);

	void onAccessRevoked(boolean isSuccess);

	void bingSucess(String userId);
}
