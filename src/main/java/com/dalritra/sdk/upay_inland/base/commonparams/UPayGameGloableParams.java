/*
 * Static fields shared across the channel layer. They hold the channel implementation and the
 * activity and callback of an init or login in progress, so a later step such as a permission
 * result can resume it.
 */
package com.dalritra.sdk.upay_inland.base.commonparams;

import android.app.Activity;
import android.content.Context;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.core.UPayGameProxy;

/**
 * 渠道层共享的全局参数
 */
public class UPayGameGloableParams {

	/**
	 * 渠道实现类的实例，由 UPayGame.initApplication 按配置创建
	 */
	public static UPayGameProxy newInstance;

	/**
	 * true：设备标识使用 Androidid
	 */
	public static boolean UDATA_UPLOAD_WITHOUT_PERMISSION = false;

	public static Context context;

	// 初始化时的游戏界面和回调，权限检测完成后继续初始化时使用
	public static Activity gameActivity;
	public static UPayGameInit init;

	// 登录时的界面和回调，权限授予后继续登录时使用
	public static Activity loginActivity;
	public static UPayGameLogin login;
}
