/*
 * A loading dialog that the user cannot dismiss with back.
 */
package com.android.upay.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 不可取消的加载框
 */
public class UPayProgressDialog extends ProgressDialog {

	public UPayProgressDialog(Context context) {
		super(context);
		// The string upay_sdk_txt_loading must exist; a missing one gives id 0, and getString then
		// throws.
		int id = context.getResources().getIdentifier("upay_sdk_txt_loading", "string", context.getPackageName());
		setMessage(context.getString(id));
		setCancelable(false);
	}
}
