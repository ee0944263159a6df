/*
 * SDK helpers that read manifest meta-data and asset configuration files, store the logged-in user
 * in SharedPreferences and keep a persisted device id. It also makes the bind-login and
 * visitor-bind network calls. Both calls run ConnectionNet on a new thread and post the result to
 * the main looper, so their callbacks arrive on the UI thread. getSuccessBundle reaches the
 * context through CusRes.getIns, so CusRes.getInstance must have run before it.
 */
package com.android.upay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.android.upay.bean.LoginRequest;
import com.android.upay.listener.CallbackListener;
import com.android.upay.listener.UQBind2Thrid;
import com.android.upay.net.ConnectionNet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;
import org.json.JSONObject;

/**
 * SDK 工具方法
 */
public class UQUtils {

	// 当前登录用户信息的存储文件
	private static final String USER_INFOR = "upay_user_infor";

	/**
	 * Reads a key from the application's manifest meta-data; a missing bundle or key, or a missing
	 * package, gives null.
	 */
	public static Object getMetas(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getMeta(Context context, String key) {
		Object value = getMetas(context, key);
		// Turns a meta-data value of any type into text; for example, an integer 5 becomes "5".
		return value == null ? null : value.toString();
	}

	/**
	 * 读取 assets 中的配置文件，读取失败返回 null
	 */
	public static Properties getProperties(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			Properties props = new Properties();
			// Properties.load reads ISO 8859-1 key=value text. Any failure, including a missing
			// asset, returns null.
			props.load(in);
			in.close();
			return props;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getValuefromSP(Context context, String file, String key) {
		// A missing key reads as an empty string, never null.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setValueforSP(Context context, String file, String key, String value) {
		// commit writes synchronously on the calling thread.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 保存当前登录用户的信息
	 */
	public static void setInfor(String[] keys, String[] values, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFOR, Context.MODE_PRIVATE).edit();
		// Keys and values are paired by index, so values must be at least as long as keys.
		for (int i = 0; i < keys.length; i++) {
			editor.putString(keys[i], values[i]);
		}
		editor.commit();
	}

	public static String getUserInfoForLogin(String key, Context context) {
		return getValuefromSP(context, USER_INFOR, key);
	}

	/**
	 * UPayinland.properties 中的渠道信息：{channelId, appId, cpId, pubChannel}
	 */
	public static String[] getAppInfor(Context context) {
		// A missing or unreadable file becomes empty properties, so every entry in the returned
		// array is null instead of the call failing.
		Properties props = getProperties(context, "UPayinland.properties");
		if (props == null) {
			props = new Properties();
		}
		// Callers rely on this order: getPubChannelId reads index 0 (the pubChannelId key),
		// getAppId index 1, UPayUtils.getCpId index 2 and getPubChannel index 3.
		return new String[] { props.getProperty("pubChannelId"), props.getProperty("appId"),
				props.getProperty("cpId"), props.getProperty("pubChannel") };
	}

	public static String getAppId(Context context) {
		// Every getter re-reads the assets file; nothing is cached.
		return getAppInfor(context)[1];
	}

	public static String getPubChannelId(Context context) {
		return getAppInfor(context)[0];
	}

	public static String getPubChannel(Context context) {
		return getAppInfor(context)[3];
	}

	public static String getCountryName(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}

	/**
	 * 设备标识，保存在文件中；文件被删除后重新生成
	 */
	public static String getDeviceCode(Context context) {
		// The id is kept in the app's private files directory, so it survives restarts but not
		// clearing app data or reinstalling.
		File file = new File(context.getFilesDir().getAbsolutePath() + "/UQDEVICEID/file/sys_cpu_id.data");
		try {
			// An existing file is read whole and returned as is, with no trimming or check of its
			// content.
			if (file.exists()) {
				FileInputStream in = new FileInputStream(file);
				byte[] data = new byte[(int) file.length()];
				in.read(data);
				in.close();
				return new String(data, "UTF-8");
			}
			// A new id is a random UUID with the dashes removed, which is 32 hex characters.
			// Parent directories are created before the write.
			String code = UUID.randomUUID().toString().replace("-", "");
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(code.getBytes("UTF-8"));
			out.close();
			return code;
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, nothing is saved and an empty string is returned, so the next call
			// tries again.
			return "";
		}
	}

	/**
	 * 登录成功后返回给登录回调的数据，同时记下登录方式和登录用户
	 * 
	 * @param isIdentify 1 UQ账号/设备登录，2 第三方账号登录
	 */
	public static Bundle getSuccessBundle(String token, String userId, String extra, int isIdentify) {
		// Besides building the bundle, this sets CacheZone.loginType and saves the token and user
		// id to the user info file, replacing the previous login.
		Bundle bundle = new Bundle();
		bundle.putString("accessToken", token);
		bundle.putString("userId", userId);
		bundle.putString("extra", extra);
		// Needs CusRes.getInstance to have run earlier; otherwise getIns returns null and this
		// line throws.
		bundle.putString(Constants.HTTP_REGION, getCountryName(CusRes.getIns().getContext()));
		CacheZone.loginType = isIdentify;
		setInfor(new String[] { "accessToken", "userId" }, new String[] { token, userId },
				CusRes.getIns().getContext());
		return bundle;
	}

	/**
	 * 配置中的 upay 和个人中心地址
	 */
	public static HashMap<String, String> getUqSdkUrlOnlineStr(Context context) {
		// Each lookup goes through CusRes.getInstance, which also replaces the shared CusRes
		// instance with one for this context. A missing string resource throws.
		HashMap<String, String> urls = new HashMap<String, String>();
		urls.put("upay", CusRes.getInstance(context).getResString("uq_url_base_upay"));
		urls.put("center", CusRes.getInstance(context).getResString("uq_url_base_center"));
		return urls;
	}

	public static HttpClient getNewHttpClient(Context context) {
		// The connect and socket timeouts match ConnectionNet's 15 seconds.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(15000).setSocketTimeout(15000).build();
		return HttpClientBuilder.create().setDefaultRequestConfig(config).build();
	}

	public static void openActivity(Activity activity, Class<?> clazz, String[] keys, String[] values, Object flag) {
		Intent intent = new Intent(activity, clazz);
		// Each key receives the value at the same index as a String extra.
		for (int i = 0; i < keys.length; i++) {
			intent.putExtra(keys[i], values[i]);
		}
		activity.startActivity(intent);
	}

	/**
	 * 把页面标题换成名字为 name 的字符串
	 */
	public static void setPageTitle(String name, Activity activity) {
		// Re-creates CusRes for this activity, then searches the whole window for
		// uq_navigation_title, so the current layout must contain a view by that name.
		TextView title = (TextView) CusRes.getInstance(activity).getResView(activity.getWindow().getDecorView(),
				"uq_navigation_title");
		title.setText(CusRes.getIns().getResString(name));
	}

	public static void showNote(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 广告SDK的插件列表中是否有 AppsFlyer
	 */
	public static boolean ADsHasAppsflyer(Context context) {
		Properties props = getProperties(context, "UQAdSDKplugin.properties");
		// Plain substring test on the UQAdSDKplugin property, so any entry containing the plugin
		// name matches. A missing file or key gives false.
		return props != null && props.getProperty("UQAdSDKplugin", "").contains("UQAppsFlyer");
	}

	/**
	 * All seven request fields are sent even when null, because ConnectionNet encodes null as an
	 * empty value.
	 */
	private static HashMap<String, String> requestParams(LoginRequest request) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("clientId", request.getClientId());
		params.put("clientSecret", request.getClientSecret());
		params.put("deviceId", request.getDeviceId());
		params.put("accessToken", request.getAccessToken());
		params.put("thirdUserId", request.getThirdUserId());
		params.put(Constants.HTTP_SERVICENAME, request.getThirdServiceName());
		params.put(Constants.HTTP_REGION, request.getRegion());
		return params;
	}

	/**
	 * 绑定登录：成功时按第三方登录回调 loginSucess
	 */
	public static void bindLogin(final Activity activity, final CallbackListener callback, final LoginRequest request) {
		new Thread() {
			@Override
			public void run() {
				// Runs on a worker thread because ConnectionNet blocks for up to its connect and
				// read timeouts.
				final JSONObject result = ConnectionNet.connectService(Constants.URL_BIND_LOGIN,
						requestParams(request), activity);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							// Null means ConnectionNet could not complete the request, which is
							// reported as code 103.
							callback.loginError(103, "the network timeout");
							return;
						}
						int statusCode = result.optInt(Constants.STATUSCODE);
						String infor = result.optString(Constants.STATURSINFOR);
						// A body that is not JSON becomes an empty object, so fields read from it
						// come back empty and the error text falls back to the raw body.
						JSONObject json = toJson(infor);
						if (statusCode == 200) {
							// On HTTP 200, the third-party user id from the request becomes the
							// extra value, and the login is recorded as type 2 (third party).
							callback.loginSucess(getSuccessBundle(json.optString("accessToken"),
									json.optString("userId"), request.getThirdUserId(), 2));
						} else {
							// Any status other than 200 is passed through as the error code; for
							// example, a 500 gives loginError(500, msg).
							callback.loginError(statusCode, json.optString("msg", infor));
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 游客账号绑定第三方账号
	 */
	public static void visitorBind2Thrid(final Activity activity, final UQBind2Thrid bind2Thrid,
			final LoginRequest request) {
		new Thread() {
			@Override
			public void run() {
				final JSONObject result = ConnectionNet.connectService(Constants.URL_VISITOR_BIND_3RD,
						requestParams(request), activity);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Success requires HTTP 200, and the raw response text goes to the
						// callback unparsed. A failure carries the body text, or a timeout message
						// when no response came back.
						if (result != null && result.optInt(Constants.STATUSCODE) == 200) {
							bind2Thrid.onBind2ThridSuccess(result.optString(Constants.STATURSINFOR));
						} else {
							bind2Thrid.onBind2ThridFailed(result == null ? "the network timeout"
									: result.optString(Constants.STATURSINFOR));
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Never returns null: any parse failure yields an empty JSONObject.
	 */
	private static JSONObject toJson(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
