package com.dalritra.sdk.upay_inland.base.core.util;

/**
 * 渠道层常量
 */
public class ConstantValues {

	/**
	 * 谷歌游戏服务登录类型：绑定
	 */
	public static final String GGSLoginTypeBind = "GGSLoginTypeBind";
}
