/*
 * Handles a failed Google API client connection. It starts the resolution activity when the result
 * offers one, and otherwise shows a plain OK dialog with the given message.
 */
package com.cybelio.googlegame.account.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * 谷歌游戏服务登录的连接失败处理
 */
public class BaseGameUtils {

	/**
	 * 有解决办法时启动它并返回 true，否则显示错误并返回 false
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				// When the resolution intent cannot be sent, the client retries connecting and no
				// dialog is shown.
				client.connect();
				return false;
			}
		}
		showError(activity, fallbackErrorMessage);
		return false;
	}

	public static void showActivityResultError(Activity activity, int requestCode, int actResp,
			String errorDescription) {
		showError(activity, errorDescription);
	}

	private static void showError(Activity activity, String message) {
		// The OK button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
	}
}
