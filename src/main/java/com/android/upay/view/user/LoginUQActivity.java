/*
 * Builds the account login screen in code: a title, a quick-start button, and a continue button
 * shown only when a device token is saved. Both buttons go through UserPlugin with a local
 * listener that forwards every result to the callback registered in CallbackCpUser. That listener
 * closes the screen after a login success or error, and pressing back reports a cancel error
 * instead.
 */
package com.android.upay.view.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.upay.interfaceUpay.CallbackCpUser;
import com.android.upay.interfaceUpay.UserPlugin;
import com.android.upay.listener.CallbackListener;
import com.android.upay.util.CusRes;
import com.android.upay.util.UQUtils;

/**
 * UQ账号登录界面：快速开始（本设备的账号），本设备有账号 token 时可继续游戏（自动登录）
 */
public class LoginUQActivity extends Activity {

	private CallbackListener callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences file name is the package name with dots turned into underscores plus
		// "_deviceId_token"; for example, package a.b.c reads file a_b_c_deviceId_token under key
		// device_Token, the same file and key SlientService writes.
		final String token = UQUtils.getValuefromSP(this,
				getPackageName().replace(".", "_") + "_deviceId_token", "device_Token");
		// The game callback is read once here, so one registered after the screen opens is not
		// used.
		final CallbackListener cpCallback = CallbackCpUser.getCallback();
		// 结果交给 openLogin 登记的回调，然后关闭界面
		callback = new CallbackListener() {
			@Override
			public void loginSucess(Bundle bundle) {
				cpCallback.loginSucess(bundle);
				finish();
			}

			@Override
			public void loginError(int errorCode, String errorInfor) {
				cpCallback.loginError(errorCode, errorInfor);
				finish();
			}

			@Override
			public void onAccessRevoked(boolean isSuccess) {
				// Access-revoke and bind results are passed on without closing the screen.
				cpCallback.onAccessRevoked(isSuccess);
			}

			@Override
			public void bingSucess(String userId) {
				cpCallback.bingSucess(userId);
			}
		};

		CusRes res = CusRes.getInstance(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(res.getResString("uq_txt_login_title"));
		layout.addView(title);

		Button quickStart = new Button(this);
		quickStart.setText(res.getResString("uq_txt_quick_start"));
		quickStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserPlugin.getInstance().quickRegister(LoginUQActivity.this, callback);
			}
		});
		layout.addView(quickStart);

		// An empty saved token hides the continue button, leaving only quick start.
		if (!"".equals(token)) {
			Button goOn = new Button(this);
			goOn.setText(res.getResString("uq_txt_continue"));
			goOn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserPlugin.getInstance().aotoLogin(LoginUQActivity.this, callback, token);
				}
			});
			layout.addView(goOn);
		}
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		// Code 100 with "user cancel" is sent before finishing, so the game gets a result even
		// when the user leaves without logging in.
		CallbackCpUser.callBackError(100, "user cancel");
		finish();
	}
}
