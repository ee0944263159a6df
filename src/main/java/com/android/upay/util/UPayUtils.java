/*
 * Shortcuts over UQUtils for the app and CP ids, plus a helper that shows a progress dialog and
 * returns it.
 */
package com.android.upay.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.upay.widget.UPayProgressDialog;

public class UPayUtils {

	public static String getAppId(Context context) {
		return UQUtils.getAppId(context);
	}

	public static String getCpId(Context context) {
		// Index 2 of getAppInfor holds the cpId property, which is null when the config file or
		// key is missing.
		return UQUtils.getAppInfor(context)[2];
	}

	/**
	 * 显示加载框并返回它
	 */
	public static ProgressDialog showUpayDialog(UPayProgressDialog dialog) {
		dialog.show();
		return dialog;
	}
}
