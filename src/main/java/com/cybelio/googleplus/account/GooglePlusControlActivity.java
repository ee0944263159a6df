/*
 * The host screen for a Google account action. It passes the intent extras to the shared
 * GooglePlusAccount and starts a login when LoginType is "login" in any letter case; every other
 * type goes to account.onCreate. Start, stop and activity results are forwarded to the account.
 */
package com.cybelio.googleplus.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.upay.util.CacheZone;

/**
 * GooglePlus 登录、登出和取消授权的界面，由 GooglePlusAccount 按 LoginType 完成
 */
public class GooglePlusControlActivity extends Activity {

	private GooglePlusAccount account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CacheZone.thirdServiceName = getClass().getName();
		// The intent must carry extras with LoginType, clientId and clientSecret; without any
		// extras this result is null.
		Bundle extras = getIntent().getExtras();
		String loginType = extras.getString("LoginType");
		account = GooglePlusAccount.getInstance();
		account.initParmeter(extras.getString("clientId"), extras.getString("clientSecret"), this, loginType);
		if ("login".equalsIgnoreCase(loginType)) {
			account.login(this);
		} else {
			account.onCreate(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		account.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		account.onStop(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		account.onActivityResult(requestCode, resultCode, data, this);
	}
}
