/*
 * Sends the channel layer's own order and event reports to a server whose base URL comes from the
 * string resource usdk_url_base. Every request goes through post, which returns the parsed info
 * object or null. getTransId calls post on the caller's thread and waits for the reply. Payment
 * and event reports go through send on a new thread and discard the reply.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.Context;

import com.android.upay.net.ConnectionNet;
import com.android.upay.util.Constants;
import com.android.upay.util.UQUtils;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道 SDK 自己的订单和事件上报（地址为字符串资源 usdk_url_base）
 */
public class UPayGameStatics {

	private static String baseUrl(Context context) {
		// The resource must exist in the app package; getIdentifier returns 0 for a missing one,
		// and getString then throws.
		int id = context.getResources().getIdentifier("usdk_url_base", "string", context.getPackageName());
		return context.getString(id);
	}

	private static JSONObject post(Context context, String path, HashMap<String, String> params) {
		JSONObject result = ConnectionNet.connectService(baseUrl(context) + path, params, context);
		LogHelper.out("UPayGameStatics>---" + path + ">---", result);
		// A null response or any status other than 200 gives null, and so does info text that is
		// not JSON.
		if (result == null || result.optInt(Constants.STATUSCODE) != 200) {
			return null;
		}
		try {
			return new JSONObject(result.optString(Constants.STATURSINFOR));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 向渠道服务器申请订单号，失败时返回 ""
	 */
	public String getTransId(UserOrder order, Activity activity) {
		// The server id comes from the zoneId saved for the logged-in user.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appId", order.getAppId());
		params.put("cpId", order.getCpId());
		params.put("channelId", UPayGameChannelHelper.getPubChannelId(activity));
		params.put("userId", order.getUserId());
		params.put("productId", order.getProductId());
		params.put("amount", String.valueOf(order.getAmount()));
		params.put("currency", order.getCurrency());
		params.put("serverId", UQUtils.getUserInfoForLogin("zoneId", activity));
		// Blocks the calling thread for the whole request.
		JSONObject json = post(activity, "order/transId.json", params);
		// A valid reply with no transId also gives "" through optString.
		return json == null ? "" : json.optString("transId");
	}

	/**
	 * 上报支付成功的订单
	 */
	public void reportPayInfo(UserOrder order, final Activity activity) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("transId", order.getTransId());
		params.put("userId", order.getUserId());
		params.put("amount", String.valueOf(order.getAmount()));
		params.put("currency", order.getCurrency());
		params.put("productId", order.getProductId());
		params.put("channelId", order.getChannelId());
		// Returns before the request is sent; the reply appears only in the log that post writes.
		send(activity, "order/report.json", params);
	}

	/**
	 * 登录事件
	 */
	public void recordPreLogin(String token, String userId, String eventId, Activity activity) {
		// Login events carry an empty num, while logout events carry the play time.
		recordEvent(userId, eventId, "", activity);
	}

	/**
	 * 登出事件，num 为游戏时长（秒）
	 */
	public void recordGameOnLogout(String token, String userId, String eventId, String num, Activity activity) {
		recordEvent(userId, eventId, num, activity);
	}

	private void recordEvent(String userId, String eventId, String num, Activity activity) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("eventId", eventId);
		params.put("userId", userId);
		params.put("deviceId", UPayGameChannelHelper.getDivceUserId(activity));
		params.put("num", num);
		params.put("channelId", UPayGameChannelHelper.getPubChannelId(activity));
		params.put("appId", UQUtils.getAppId(activity));
		// Records milliseconds since the epoch at the moment the report is built, not when it is
		// sent.
		params.put("time", String.valueOf(UPayGameChannelHelper.getTime()));
		send(activity, "event/report.json", params);
	}

	private void send(final Activity activity, final String path, final HashMap<String, String> params) {
		// Each report starts its own thread, so reports may reach the server out of order.
		new Thread() {
			@Override
			public void run() {
				post(activity, path, params);
			}
		}.start();
	}
}
