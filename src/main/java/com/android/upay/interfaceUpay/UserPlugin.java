/*
 * A single shared object that the host app calls for account login, registration, logout, activity
 * lifecycle tracking and choosing the server environment. The four-argument getInstance builds it
 * once with the client id, secret and extra string, and later calls return that same object. Each
 * login path first stores the caller's callback in CallbackCpUser, and results return through
 * callback() or dealErrorCode(). Device-id login runs one of two AsyncTasks: each posts to the
 * server on a background thread, then saves the token and device id in a per-package
 * SharedPreferences file on the main thread. The lifecycle hooks share static timestamps in
 * DataStatics and a CountDownTimer to report session events, and several of them call the statics
 * field, which only initActivity assigns.
 */
package com.android.upay.interfaceUpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.android.upay.bean.LoginRequest;
import com.android.upay.listener.CallbackListener;
import com.android.upay.listener.InitCallback;
import com.android.upay.listener.PriceCallBack;
import com.android.upay.listener.UQBind2Thrid;
import com.android.upay.log.LogCollection;
import com.android.upay.log.LogUpLoad;
import com.android.upay.net.ConnectionNet;
import com.android.upay.statistics.DataStatics;
import com.android.upay.util.CacheZone;
import com.android.upay.util.Constants;
import com.android.upay.util.CusRes;
import com.android.upay.util.Logger;
import com.android.upay.util.ThirdLoginTools;
import com.android.upay.util.UQUtils;
import com.android.upay.util.UpdateVersion;
import com.android.upay.view.user.BindMobileOrEmailActivity;
import com.android.upay.view.user.LoginUQActivity;
import com.android.upay.view.user.SlientService;
import com.android.upay.widget.FloatViewWidget;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPlugin {

	/**
	 * Assigned only by the four-argument getInstance, so the no-argument getInstance returns null
	 * until that has run.
	 */
	private static UserPlugin userPlugin;
	private String clientId;
	private String clientSecret;
	private String extra;
	private Activity activity;
	private Context mContext;
	/**
	 * Carries out quickRegister and autoLogin with the same credentials this object holds.
	 */
	private SlientService service;
	/**
	 * Assigned only in initActivity; loginOut, onStartActivity, timeCount and onDestoryActivity
	 * all call it.
	 */
	private DataStatics statics;

	/**
	 * Started by onPauseActivity through timeCount, and cancelled when the app comes back inside
	 * the window or is destroyed.
	 */
	private CountDownTimer timer;
	/**
	 * These five base URLs are filled by initUrlOnline and applied by setTestMode; when upay is
	 * empty, setTestMode skips the center, customer and statistics overrides, while log is applied
	 * on its own.
	 */
	String log;
	String upay;
	String center;
	String center_customer;
	String statistics;
	private boolean isShowFolat;

	/**
	 * Holds the login credentials and the extra string for every later request. The float-window
	 * switch is read once here from app metadata (off when the manifest has none).
	 */
	public UserPlugin(String clientId, String clientSecret, String extra,
			Activity activity) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.extra = extra;
		this.activity = activity;
		service = new SlientService(clientId, clientSecret, extra);
		LogCollection.getInstance().init(activity.getApplicationContext());
		// Only a Boolean TRUE value turns the float window on; any other value, including a
		// string, leaves it false.
		isShowFolat = Boolean.TRUE.equals(UQUtils.getMetas(activity, "isShowFolat"));
		System.out.println("UserPlugin 是否显示悬浮窗isShowFolat:" + isShowFolat);
	}

	public static UserPlugin getInstance() {
		return userPlugin;
	}

	/**
	 * Builds the instance only on the first call; later calls ignore every argument and return the
	 * existing object. An empty or null id or secret becomes "".
	 */
	public static UserPlugin getInstance(String clientId, String clientSecret,
			String extra, Activity activity) {
		if (userPlugin == null) {
			if (TextUtils.isEmpty(clientId)) {
				clientId = "";
			}
			if (TextUtils.isEmpty(clientSecret)) {
				clientSecret = "";
			}
			try {
				// Parsed only to check its form and the result is discarded; a parse failure is
				// logged and extra is kept unchanged.
				new JSONObject(extra);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.d("extra 不是json格式数据");
			}
			userPlugin = new UserPlugin(clientId, clientSecret, extra, activity);
		}
		return userPlugin;
	}

	public void setExitCallBack(CallbackListener callBack) {
		CallbackCpUser.setCallbackForExitGame(callBack);
	}

	/**
	 * Stores the activity and callback in CallbackCpUser before starting LoginUQActivity, so the
	 * login screen reports its result through that callback; the credentials travel in the intent
	 * bundle.
	 */
	public void openLogin(Activity activity, CallbackListener callback) {
		if (activity == null || callback == null) {
			Logger.d("activity is null or callback is null");
		}
		CallbackCpUser.setCpActivity(activity);
		CallbackCpUser.setCallback(callback);
		Intent intent = new Intent(activity, LoginUQActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("clientId", clientId);
		bundle.putString("clientSecret", clientSecret);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * @param activity
	 * @Title: loginOut
	 * @Description: 登出
	 */
	public void loginOut(Activity activity) {
		// actionTime is zero when no session is being timed and clearDataWhenExitOrLoinOut resets
		// it, so a logout event ("13") is sent only for a live session. Example: actionTime 10000
		// ms and now 70000 ms gives (70000 - 10000) / 1000 = 60, sent as "60".
		if (DataStatics.actionTime != 0) {
			Logger.d("loginout");
			long data = (SystemClock.elapsedRealtime() - DataStatics.actionTime) / 1000;
			String userId = UQUtils.getUserInfoForLogin("userId", activity);
			statics.recordUserAction("", userId, "13", activity,
					String.valueOf(data));
		}
		// 如果为第三方登陆，注销第三方账号
		if (CacheZone.loginType == 2) {
			ThirdLoginTools thrid = ThirdLoginTools.getInstance(activity);
			thrid.thirdlogout(activity);
		}
		// Cleanup runs for every logout, whether or not the account was third-party.
		clearDataWhenExitOrLoinOut(activity);
	}

	/**
	 * @param context
	 * @param callback
	 * @Title: quickRegister
	 * @Description: 快速注册
	 */
	public void quickRegister(Context context, CallbackListener callback) {
		// The callback is stored before the service call so that the result of the asynchronous
		// registration reaches it.
		if (context == null || callback == null) {
			Logger.d("context is null or callback is null");
		}
		CallbackCpUser.setCallback(callback);
		service.quickRegister(context);
	}

	/**
	 * @param activity
	 * @param callback
	 * @param token
	 * @Title: aotoLogin
	 * @Description: 自动登录
	 */
	public void aotoLogin(Activity activity, CallbackListener callback,
			String token) {
		// Same pattern as quickRegister: store the callback, then let the service log in with the
		// given token.
		CallbackCpUser.setCallback(callback);
		service.autoLogin(activity, token);
	}

	/**
	 * @param context
	 * @param callback
	 * @Title: deviceIdLogin
	 * @Description: 设备ID自动登录
	 */
	public void deviceIdLogin(Context context, CallbackListener callback) {
		// Both AsyncTasks read mContext for network and SharedPreferences access, so it is set
		// before either of them starts.
		mContext = context;
		if (context == null || callback == null) {
			Logger.d("context is null or callback is null");
		}
		// A null callback, as passed by the retry in TaskQuickRegister, keeps the callback that is
		// already stored.
		if (callback != null) {
			CallbackCpUser.setCallback(callback);// 当通过接口方式使用时，设置callback
		}
		CallbackCpUser.setCpActivity(activity);
		// The preferences file name comes from the package name; for example "com.game.demo" gives
		// "com_game_demo_deviceId_token".
		String pkgName = context.getPackageName()
				.replace(".", "_");
		String spFile_deviceId = pkgName + "_deviceId_token";
		String token = UQUtils.getValuefromSP(context, spFile_deviceId,
				"device_Token");
		String deviceId = UQUtils.getValuefromSP(context, spFile_deviceId,
				"deviceId");
		Logger.d("UserPlugin deviceIdLogin hasToken === " + !"".equals(token));
		Logger.d("UserPlugin deviceIdLogin deviceId === " + deviceId);
		// The token path runs only when neither stored value equals ""; otherwise a device code is
		// read and a quick registration is sent.
		if (!"".equals(token) && !"".equals(deviceId)) {
			new TaskAutoLogin().execute(deviceId, token);
		} else {
			String deviceID = UQUtils.getDeviceCode(context);
			// doInBackground reads only the first parameter, so the context and callback passed
			// here have no effect there.
			new TaskQuickRegister().execute(deviceID, context, callback);
		}
	}

	/**
	 * Expects the device id, then the token, as params. The response is returned with the device
	 * id added to it, so onPostExecute can save that id on the main thread.
	 */
	class TaskAutoLogin extends AsyncTask<Object, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Object... params) {
			String url = Constants.URL_U360_AUTO_LOGIN;
			JSONObject resultJson = null;
			if (params != null) {
				String deviceId = (String) params[0];
				String token = (String) params[1];
				// The capacity is only a sizing hint; the map grows to hold all seven entries.
				HashMap<String, String> paramMap = new HashMap<String, String>(3);
				paramMap.put("accessToken", token);
				paramMap.put("clientId", clientId);
				paramMap.put("clientSecret", clientSecret);
				paramMap.put(Constants.HTTP_EXTRA, extra);
				// The array is read positionally as channel id, app id and cp id.
				String[] str = UQUtils.getAppInfor(mContext);
				paramMap.put("channelId", str[0]);
				paramMap.put("appId", str[1]);
				paramMap.put("cpId", str[2]);
				resultJson = ConnectionNet.connectService(url, paramMap,
						mContext);
				// A null response is returned as is and reported as error 103 (network timeout) in
				// onPostExecute.
				if (resultJson != null) {
					try {
						Logger.d("TaskAutoLogin === "
								+ resultJson.optInt(Constants.STATUSCODE));
						resultJson.put("deviceId", deviceId);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
			return resultJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result == null) {
				CallbackCpUser.callBackError(103,
						"the network timeout");// 网络超时
			} else {
				// Only status 200 is success, and then infor is a JSON string holding accessToken
				// and userId; any other status goes to dealErrorCode.
				int statusCode = result.optInt(Constants.STATUSCODE);
				String infor = result.optString(Constants.STATURSINFOR);
				Logger.d("UserPlugin 登录 TaskAutoLogin result== "
						+ statusCode);
				if (statusCode == 200) {// 登录成功
					try {
						JSONObject jsonObject = new JSONObject(infor);
						String token = jsonObject.optString("accessToken");// 获取数据
						String userId = jsonObject.optString("userId");
						String deviceId = result.optString("deviceId");
						Logger.d("TaskAutoLogin deviceId == " + deviceId);
						// 把deviceId和token存放到sp文件中
						String pkgName = mContext.getPackageName()
								.replace(".", "_");
						String spFile_deviceId = pkgName + "_deviceId_token";
						// Saving the returned token lets the next deviceIdLogin take the token
						// path again.
						UQUtils.setValueforSP(mContext, spFile_deviceId,
								"device_Token", token);
						UQUtils.setValueforSP(mContext, spFile_deviceId,
								"deviceId", deviceId);
						Logger.d("登录结果 userId == "
								+ userId + "---extra == " + extra);
						callback(token, userId, 1, extra);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					dealErrorCode(statusCode, infor);// 通用返回码
				}
			}
		}
	}

	class TaskQuickRegister extends AsyncTask<Object, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Object... params) {
			// Registers or logs in by device id, also sending region, SDK version and client type
			// "AND"; the response gets the device id added, as in TaskAutoLogin.
			String url = Constants.URL_U360_QUICK_REGISTER;
			JSONObject resultJson = null;
			String deviceId = "";
			if (params != null) {
				deviceId = (String) params[0];
			}
			String version = CusRes.getInstance(mContext).getResString(
					"upay_sdk_txt_version");
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("deviceId", deviceId);
			paramMap.put("clientId", clientId);
			paramMap.put("clientSecret", clientSecret);
			paramMap.put(Constants.HTTP_EXTRA, extra);
			paramMap.put(Constants.HTTP_REGION,
					UQUtils.getCountryName(mContext));
			paramMap.put(Constants.HTTP_VERSION, version);
			paramMap.put(Constants.HTTP_CLIENTTYPE, "AND");
			String[] str = UQUtils.getAppInfor(mContext);
			paramMap.put("channelId", str[0]);
			paramMap.put("appId", str[1]);
			paramMap.put("cpId", str[2]);
			resultJson = ConnectionNet.connectService(url, paramMap, mContext);
			if (resultJson != null) {
				try {
					Logger.d("TaskQuickRegister === "
							+ resultJson.optInt(Constants.STATUSCODE));
					resultJson.put("deviceId", deviceId);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			return resultJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result == null) {
				CallbackCpUser.callBackError(103,
						"the network timeout");// 网络超时
			} else {
				int statusCode = result.optInt(Constants.STATUSCODE);
				String infor = result.optString(Constants.STATURSINFOR);
				String deviceId = result.optString("deviceId");
				if (statusCode == 200) {// 登录成功
					Logger.d("UserPlugin 登录 TaskQuickRegister result== "
							+ statusCode);
					try {
						JSONObject jsonObject = new JSONObject(infor);
						String token = jsonObject.optString("accessToken");// 获取数据
						String userId = jsonObject.optString("userId");
						// The retry passes a null callback, so the stored callback is kept;
						// because nothing was saved to preferences, deviceIdLogin again reads a
						// device code and sends a new quick registration.
						if (TextUtils.isEmpty(token)) {// 如果token为空，删除本地deviceId文件后重新登录
							String SDUrl = activity.getApplicationContext().getFilesDir().getAbsolutePath()
									+ "/UQDEVICEID/file/";
							File file = new File(SDUrl + "/sys_cpu_id.data");
							deleteFiles(file);
							deviceIdLogin(mContext, null);
						} else {
							// 把deviceId和token存放到sp文件中
							String pkgName = mContext.getPackageName()
									.replace(".", "_");
							String spFile_deviceId = pkgName
									+ "_deviceId_token";
							UQUtils.setValueforSP(mContext, spFile_deviceId,
									"device_Token", token);
							UQUtils.setValueforSP(mContext, spFile_deviceId,
									"deviceId", deviceId);
							Logger.d("新的deviceId登录结果 userId == "
									+ userId + "---extra == "
									+ extra);
							callback(token, userId, 1, extra);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					dealErrorCode(statusCode, infor);// 通用返回码
				}
			}
		}
	}

	/**
	 * 
	 * @Title: deleteFiles
	 * @Description: 删除文件
	 */
	private void deleteFiles(File file) {
		// Deletes a single file, or every plain file inside a directory tree; the directories
		// themselves remain, unlike in deleteFile.
		if (file.exists()) { // 判断文件是否存在
			if (file.isDirectory()) { // 判断是否是目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (File cfile : files) { // 遍历目录下所有的文件
					if (cfile.isDirectory()) { // 判断是否是文件夹→递归
						deleteFiles(cfile);
					} else { // 否则为文件→直接删除
						cfile.delete();
					}
				}
			} else { // 否则为文件→直接删除
				file.delete();
			}
		}
	}

	/**
	 * 
	 * @Title: callback
	 * @Description: 调用cp的回调接口
	 * @params @param sessionId
	 * @params @param userId
	 * @params @param isIdentify
	 * @params @param extra
	 */
	public void callback(String sessionId, String userId, int isIdentify,
			String extra) {
		// Packs the session id, user id, extra and identify flag into a success Bundle and hands
		// it to whatever callback CallbackCpUser currently holds.
		Bundle data = UQUtils.getSuccessBundle(sessionId, userId, extra,
				isIdentify);
		CallbackCpUser.callBackSuccess(data);
	}

	/**
	 * 
	 * @Title: dealErrorCode
	 * @Description: SDK通用返回码统一调用接口
	 * @params @param statusCode
	 * @params @param infor
	 */
	public void dealErrorCode(int statusCode, String infor) {
		// Only 621 is rewritten, to code 200 with a fixed message; 453, 457, 624 and 625 behave
		// the same as the default. Example: 457 gives callBackError(457, infor), and 621 gives
		// callBackError(200, "Invalid clientId or clientSecret").
		switch (statusCode) {
		case 453:
			CallbackCpUser.callBackError(453, infor);
			break;
		case 457:
			CallbackCpUser.callBackError(457, infor);
			break;
		case 621:
			// clientId 和clientSecret 错误
			CallbackCpUser.callBackError(200,
					"Invalid clientId or clientSecret");
			break;
		case 624:
			CallbackCpUser.callBackError(624, infor);
			break;
		case 625:
			CallbackCpUser.callBackError(625, infor);
			break;
		default:
			CallbackCpUser.callBackError(statusCode, infor);
			break;
		}
	}

	/**
	 * @param extendedData
	 * @param acitivity
	 * @Title: saveUserGameInfor
	 * @Description: 保存用户信息
	 */
	public void saveUserGameInfor(Bundle extendedData, Activity acitivity) {
		// A null bundle throws and an empty one is ignored; otherwise each key and its value go to
		// the same index i of two parallel arrays. Bundle.getString returns null for a value that
		// is not a String.
		if (extendedData == null) {
			throw new RuntimeException("bundle is not empty");
		}
		if (!extendedData.isEmpty()) {
			Set<String> keys = extendedData.keySet();
			int count = keys.size();
			Iterator<String> it = keys.iterator();
			String[] values = new String[count];
			String[] sharepnames = new String[count];
			int i = 0;
			while (it.hasNext()) {
				String key = it.next();
				String value = extendedData.getString(key);
				values[i] = value;
				sharepnames[i] = key;
				i++;
			}

			UQUtils.setInfor(sharepnames, values, acitivity);
		}
	}

	public void reportServerId(Activity activity, String token,
			String userid, String eventId) {
		// Sends the token and user id with action code "2".
		DataStatics.getInstance(activity).recordUserAction(token, userid, "2", activity, "");
	}

	public void initActivity(Activity activity, InitCallback init) {
		// String.valueOf turns missing metadata into "null", so only a value that prints as "true"
		// switches to Android-id reporting.
		String no_per = String.valueOf(UQUtils.getMetas(activity,
				"UDATA_UPLOAD_WITHOUT_PERMISSION"));
		if ("true".equals(no_per)) {
			Log.e("UDATA_UPLOAD_WITHOUT_PERMISSION", "无法获取imei版本，采用Androidid");
			Constants.UDATA_UPLOAD_WITHOUT_PERMISSION = true;
		} else {
			Log.e("UDATA_UPLOAD_WITHOUT_PERMISSION", "上报deviceid");
		}

		CusRes.getInstance(activity);
		// Stores the credentials and assigns statics before any reporting, so that later lifecycle
		// hooks can use them.
		UQUtils.setInfor(new String[] { "clientId", "clientSecret" },
				new String[] { this.clientId, this.clientSecret }, activity);
		statics = DataStatics.getInstance(activity);
		statics.reportUserInfo(activity);// 上报用户信息
		ThirdLoginTools.getInstance(activity).ActivateAppStatistic(activity);// 统计激活
		new UpdateVersion(activity, init);
		LogUpLoad.getInstance(activity).upLoad(); // 上传缓存文件中log
	}

	public void onResumeActivity(Activity activity) {// 开启悬浮窗
		// The float view is added only when the metadata switch, the login flag and the
		// showFlaotWindow setting are all true.
		if (isShowFolat && CacheZone.isLogin && CacheZone.isShowFlaotWindow) {
			FloatViewWidget.getInstance(activity).addFloatView(activity);
		}
	}

	public void onStartActivity(Activity activity) {
		// eventTime marks the last pause. Example: a resume 45 s after the pause gives 45 > 30, so
		// action "12" is sent and timing restarts; a resume within 30 s cancels the pending timer,
		// so its onFinish never sends "11". The eventTime != 0 check ignores the large value
		// produced when no pause was recorded.
		long eventTimeData = (SystemClock.elapsedRealtime() - DataStatics.eventTime) / 1000;
		if (DataStatics.actionTime != 0 && eventTimeData > 30
				&& DataStatics.eventTime != 0) {
			String userId = UQUtils.getUserInfoForLogin("userId", activity);
			statics.recordUserAction("", userId, "12", activity, "");
			DataStatics.actionTime = SystemClock.elapsedRealtime();
			DataStatics.closeEvent = false;
		} else {
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	public void onPauseActivity(final Activity activity) {
		Logger.d("uq.userPlugin.onPauseActivity:");
		// 隐藏悬浮窗
		FloatViewWidget.getInstance(activity).removeFloatView(activity);
		if (DataStatics.actionTime != 0) {
			Logger.d("onStopActivity1");
			long data = (SystemClock.elapsedRealtime() - DataStatics.actionTime) / 1000;
			timeCount(activity, data);
			DataStatics.eventTime = SystemClock.elapsedRealtime();
		}
	}

	public void timeCount(final Activity c, final long time) {
		// Runs 30000 ms with an empty 15000 ms tick. When it finishes, it reports "11" with the
		// seconds captured at pause, and closeEvent then stops onDestoryActivity from also sending
		// "14".
		timer = new CountDownTimer(30000, 15000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				if (DataStatics.actionTime != 0) {
					String userId = UQUtils.getUserInfoForLogin("userId", c);
					statics.recordUserAction("", userId, "11", c,
							String.valueOf(time));
					DataStatics.closeEvent = true;
				}
			}
		};
		timer.start();
	}

	public void onDestoryActivity(Activity activity) {
		// Action "14" is sent only if no close event was already reported and a user id is stored;
		// cleanup runs either way.
		if (DataStatics.actionTime != 0 && !DataStatics.closeEvent) {
			long data = (SystemClock.elapsedRealtime() - DataStatics.actionTime) / 1000;
			String userId = UQUtils.getUserInfoForLogin("userId", activity);
			if (!TextUtils.isEmpty(userId)) {
				statics.recordUserAction("", userId, "14", activity,
						String.valueOf(data));
				if (timer != null) {
					timer.cancel();
				}
			}
		}
		clearDataWhenExitOrLoinOut(activity);
	}

	public void onExitActivity(Activity activity) {
		this.clearDataWhenExitOrLoinOut(activity);
	}

	/**
	 * 清楚相关数据
	 * 
	 * @param activity
	 */
	private void clearDataWhenExitOrLoinOut(Activity activity) {
		// Resets the login flag, the session timestamps, the Cookie preferences, the webview cache
		// directory and databases, and finally the CacheZone init state.
		Logger.d("UserPlugin.clearDataWhenExitOrLoinOut--->");
		FloatViewWidget.getInstance(activity).removeFloatView(activity);
		CacheZone.isLogin = false;
		DataStatics.actionTime = 0;
		DataStatics.eventTime = 0;
		// 清除webview的Cookie信息
		SharedPreferences sp = activity.getSharedPreferences("Cookie", Context.MODE_PRIVATE);
		// commit writes synchronously, so the cookies are already cleared when the cache removal
		// follows.
		sp.edit().clear().commit();
		File file = new File(activity.getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		if (file.exists()) {
			deleteFile(file);
		}
		try {
			// Any exception from deleteDatabase is swallowed so that resetInit still runs.
			activity.getApplicationContext().deleteDatabase("webview.db");
			activity.getApplicationContext().deleteDatabase(
					"webviewCache.db");
		} catch (Exception e) {
		}

		CacheZone.resetInit();
	}

	public void deleteFile(File file) {
		// Goes depth first: the children are removed before the final delete, so a directory is
		// empty by the time it is deleted.
		if (file.exists()) {// 判断文件是否存在
			if (file.isFile()) {// 判断是否是文件
				file.delete();// 删除文件
			} else if (file.isDirectory()) {// 否则如果它是一个目录
				File[] files = file.listFiles();// 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
					deleteFile(files[i]);// 把每个文件用这个方法进行迭代
				}
			}
			file.delete();
		} else {
			Logger.d("delete file no exists " + file.getAbsolutePath());
		}
	}

	public void enableLog(boolean enable) {
		Logger.setDUG(enable);
	}

	/**
	 * 是否测试模式,true为测试模式和国内测试环境，false为产品模式和国内正式环境
	 * 
	 * @param enable
	 *            true为测试模式和国内测试环境，false为产品模式和国内正式环境
	 */
	public void setTestMode(boolean enable) {
		// URLs are resolved in this order: defaults for the mode, then the loaded overrides when
		// upay is non-empty, then log. Any exception falls back to the built-in test or product
		// base, and resetUrl runs in every case.
		Constants.isTestMode = enable;
		Logger.d("setTestMode-->run");
		try {
			// 初始化联网后测试环境外部链接
			this.initUrlOnline(activity, enable);
			if (enable) {
				Constants.URL_BASE_UPAY = "http://test.sdk-host.example/upay/";
				Constants.URL_BASE_UPAY_STATICSTICS = "http://test.sdk-host.example/stat/";
				if (!TextUtils.isEmpty(upay)) {
					Constants.URL_BASE_CENTER_TEST = center;
					Constants.URL_BASE_CENTER_CUSTOMER_TEST = center_customer;
					Constants.URL_BASE_UPAY = upay;
					Constants.URL_BASE_UPAY_STATICSTICS = statistics;
				}
			} else {
				if (!TextUtils.isEmpty(upay)) {
					Constants.URL_BASE_CENTER_PRODUCT = center;
					Constants.URL_BASE_CENTER_CUSTOMER_PRODUCT = center_customer;
					Constants.URL_BASE_UPAY_PRODUCT = upay;
					Constants.URL_BASE_UPAY_STATICSTICS = statistics;
				}
				// In product mode, URL_BASE_UPAY always follows URL_BASE_UPAY_PRODUCT, including a
				// value just overridden above.
				Constants.URL_BASE_UPAY = Constants.URL_BASE_UPAY_PRODUCT;
			}

			if (!TextUtils.isEmpty(log)) {
				Constants.URL_BASE_LOG = log;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.d("URL初始化配置异常，回归默认状态：国内环境");
			if (enable) {
				Constants.URL_BASE_UPAY = "http://test.sdk-host.example/upay/";
				Constants.URL_BASE_UPAY_STATICSTICS = "http://test.sdk-host.example/stat/";
			} else {
				Constants.URL_BASE_UPAY = Constants.URL_BASE_UPAY_PRODUCT;
			}
		}
		// 不管是不是异常，就算回归初始化配置也刷新下url
		Constants.resetUrl();
	}

	private void initUrlOnline(Activity activity, boolean isTest) {
		// upay and center come from the map UQUtils builds; the customer, statistics and log URLs
		// come from string resources.
		HashMap<String, String> urls = UQUtils.getUqSdkUrlOnlineStr(activity);
		upay = urls.get("upay");
		center = urls.get("center");
		center_customer = CusRes.getInstance(activity).getResString("uq_url_base_center_customer");
		statistics = CusRes.getInstance(activity).getResString(
				"uq_url_base_statistics");
		log = CusRes.getInstance(activity).getResString("uq_url_base_log");
	}

	public void getProductPrices(Activity activity, PriceCallBack callBack,
			ArrayList<String> lstPrice) {
		try {
			// Loads the class by name at runtime and calls its init(Activity, PriceCallBack, List)
			// on an instance made with its no-argument constructor; each reflection failure is
			// only printed, so callBack is not called when the class cannot be loaded.
			Class<?> target = Class
					.forName("com.android.upay.view.googleplay.ProductPriceInfor");
			Class<?>[] paraTypes = { Activity.class, PriceCallBack.class,
					List.class };
			Method method = target.getDeclaredMethod("init",
					paraTypes);
			method.setAccessible(true);
			method.invoke(target.newInstance(), activity, callBack, lstPrice);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开个人中心页面
	 */
	public void openUserCenter(Activity activity) {
		Intent intent = new Intent(activity, BindMobileOrEmailActivity.class);
		// The URL follows the mode most recently set through setTestMode.
		intent.putExtra("url", Constants.isTestMode ? Constants.URL_BASE_CENTER_TEST : Constants.URL_BASE_CENTER_PRODUCT);
		intent.putExtra("flag", "persion_center");
		intent.putExtra("extra01", "uq_txt_personal_center");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * 设置是否显示浮动窗口
	 */
	public void showFlaotWindow(boolean falg) {
		// Only read by onResumeActivity; setting it does not add or remove a view by itself.
		CacheZone.isShowFlaotWindow = falg;
	}
	
	
	/**绑定登录接口
	 * @param activity
	 * @param mycallback
	 * @param loginRequest
	 */
	public void bindLogin(Activity activity,CallbackListener mycallback,LoginRequest loginRequest){
		// Delegates to UQUtils, which receives the given callback directly instead of it being
		// stored through CallbackCpUser.
		UQUtils.bindLogin(activity,mycallback,loginRequest);
	}
	
	
	/**访客账号绑定第三方账号
	 * @param activity
	 * @param bind2Thrid
	 * @param loginRequest
	 */
	public void visitorBind2Thrid(Activity activity,UQBind2Thrid bind2Thrid,LoginRequest loginRequest){
		UQUtils.visitorBind2Thrid(activity,bind2Thrid,loginRequest);
	}
	
	/**空实现
	 * @param activity
	 */
	public void startJpush(Activity activity){
		
	}
	
	/**空实现
	 * @param activity
	 */
	public void stopJpush(Activity activity){
		
	}
}
