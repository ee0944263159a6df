/*
 * Package-private helpers for the SDK core: applying a saved screen orientation, reading a
 * meta-data switch, and pointing an order's notice URL at the configured notifyUrl.
 */
package com.dalritra.sdk.upay_inland.base.upaytopcore;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.android.upay.util.UQUtils;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

import java.util.Properties;

class UPayGameUtils {

	/**
	 * 按 setGameOrientation 保存的方向（landscape / portrait）设置屏幕方向
	 */
	static void initMode(Activity activity) {
		// Missing or unrecognised values leave the current orientation untouched; matching ignores
		// case, so LANDSCAPE also works.
		String orientation = activity.getSharedPreferences("Orientation", 0).getString("orientation", "");
		if ("landscape".equalsIgnoreCase(orientation)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if ("portrait".equalsIgnoreCase(orientation)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * meta-data isUSDKSwitchAccount 的值，没有配置时为 null
	 */
	static String getSwitchAccount(Context context) {
		Object value = UPayGameChannelHelper.getMetaDataValue(context, "isUSDKSwitchAccount");
		// A non-string meta-data value, such as a Boolean, comes back as its text, e.g. true.
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * 订单的通知地址取配置中的 notifyUrl，没有配置时订单不变
	 */
	static UserOrder resetNoticeUrl(UserOrder order) {
		if (UPayGameGloableParams.context != null) {
			// The properties file is read on every call; the order is changed in place and
			// returned as the same object.
			Properties props = UQUtils.getProperties(UPayGameGloableParams.context, "UPayinland.properties");
			if (props != null && props.getProperty("notifyUrl") != null) {
				order.setNoticeUrl(props.getProperty("notifyUrl"));
			}
		}
		return order;
	}
}
