/*
 * Asks the server on a background thread whether the running app version must be updated, then
 * reports the outcome to the InitCallback on the main thread. The request carries the channel and
 * app ids from UQUtils.getAppInfor, a client type and the package versionName. The reply's
 * forceUpdate flag then chooses between onInitSuccess and an update notice followed by
 * onInitFailed.
 */
package com.android.upay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.android.upay.listener.InitCallback;
import com.android.upay.net.ConnectionNet;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 初始化的最后一步：向服务器确认当前版本是否必须更新。
 * 不需要更新或无法得到结果时初始化成功；必须更新时提示用户，初始化失败
 */
public class UpdateVersion {

	public UpdateVersion(final Activity activity, final InitCallback init) {
		final HashMap<String, String> params = new HashMap<String, String>();
		String[] appInfor = UQUtils.getAppInfor(activity);
		params.put("appId", appInfor[1]);
		params.put("channelId", appInfor[0]);
		params.put(Constants.HTTP_CLIENTTYPE, "AND");
		// If the package lookup fails, the version key is left out of the request and the check
		// still runs.
		try {
			params.put(Constants.HTTP_VERSION,
					activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		new Thread() {
			@Override
			public void run() {
				JSONObject result = ConnectionNet.connectService(Constants.URL_CHECK_VERSION, params, activity);
				// Stays false when the response is null, has a status other than 200, or its info
				// text is not valid JSON, so any failed check lets initialization succeed.
				boolean forceUpdate = false;
				if (result != null && result.optInt(Constants.STATUSCODE) == 200) {
					try {
						forceUpdate = new JSONObject(result.optString(Constants.STATURSINFOR)).optBoolean("forceUpdate");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Logger.d("UpdateVersion forceUpdate == " + forceUpdate);
				final boolean mustUpdate = forceUpdate;
				// The callbacks and the dialog run on the main looper because they touch the UI.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (!mustUpdate) {
							init.onInitSuccess();
							return;
						}
						CusRes res = CusRes.getInstance(activity);
						new AlertDialog.Builder(activity).setTitle(res.getResString("uq_txt_update_title"))
								.setMessage(res.getResString("uq_txt_update_info"))
								.setPositiveButton(res.getResString("upay_sdk_txt_confirm"), null).show();
						// onInitFailed fires right after the dialog is shown, not when the user
						// presses its button, which only dismisses it.
						init.onInitFailed();
					}
				});
			}
		}.start();
	}
}
