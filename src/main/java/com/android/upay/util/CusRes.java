/*
 * Looks up resources by name at runtime through getIdentifier in the app's own package.
 * getInstance replaces the shared instance on every call. getIns returns the most recent one, or
 * null if getInstance has never run.
 */
package com.android.upay.util;

import android.content.Context;
import android.view.View;

/**
 * 按名字取资源
 */
public class CusRes {

	private static CusRes cusRes;
	private Context context;

	private CusRes(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * 保存 context，以后 getIns 取得同一个实例
	 */
	public static CusRes getInstance(Context context) {
		cusRes = new CusRes(context);
		return cusRes;
	}

	public static CusRes getIns() {
		return cusRes;
	}

	public Context getContext() {
		return context;
	}

	private int getId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public String getResString(String name) {
		// An unknown name yields id 0, which getString rejects with Resources.NotFoundException.
		return context.getResources().getString(getId(name, "string"));
	}

	public int getResLayoutId(String name) {
		return getId(name, "layout");
	}

	public View getResView(View parent, String name) {
		return parent.findViewById(getId(name, "id"));
	}
}
