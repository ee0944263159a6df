/*
 * Connects a game's channel interface to a user plugin, a payment plugin and a third-party plugin,
 * and turns their callbacks into the game's callbacks. initActivity must run first. It reads
 * clientId and clientSecret from manifest meta-data and creates all three plugins, and most later
 * methods skip their work while a plugin field is still null. Every login path turns the plugin's
 * Bundle into a LoginResult whose user id carries the public channel id as a prefix. Payment looks
 * up a transaction id on a worker thread, then copies the order into the plugin's order type and
 * starts the plugin payment on the UI thread. Results come back through the stored UPayGamePay.
 * The fields activitycp, login, pay, productOrder and serverId are overwritten by each call, so a
 * newer call replaces the targets an older one will report to.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.upay.interfaceUpay.CallbackCpUser;
import com.android.upay.interfaceUpay.PaymentPlugin;
import com.android.upay.interfaceUpay.ThirdSDKPlugin;
import com.android.upay.interfaceUpay.UserPlugin;
import com.android.upay.listener.CallbackListener;
import com.android.upay.listener.InitCallback;
import com.android.upay.listener.PaymentListener;
import com.android.upay.listener.PriceCallBack;
import com.android.upay.listener.UQBind2Thrid;
import com.android.upay.net.ConnectionNet;
import com.android.upay.statistics.DataStatics;
import com.android.upay.util.Constants;
import com.android.upay.util.Logger;
import com.android.upay.util.UQUtils;
import com.google.gson.Gson;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBind2Thrid;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameCallBack;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameGetPrice;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.AddextraInterface;
import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginRequest;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelImpl extends AddextraInterface {

	private String TAG = "UQ";// 渠道拼音首字母
	/**
	 * Written as the channel action on every LoginResult built here.
	 */
	private String action = "UQ";// 渠道拼音首字母

	private UserPlugin plugin;// 用户接口
	private PaymentPlugin payMent;// 支付接口
	private ThirdSDKPlugin thirdPlugin;// 用于调用谷歌相关服务的插件

	private Activity mActivity;

	private String clientId;// 渠道的clientId
	private String clientSecret;// 渠道的clientSecret

	private boolean isTestMode = false;// 是否以测试模式运行

	/**
	 * Built without a Looper argument, so it posts to the looper of the thread that creates this
	 * object; initActivity's success callback goes through it.
	 */
	private Handler handler = new Handler();
	private Activity activitycp;
	/**
	 * Set by pay, set to null by the worker thread when no transaction id comes back, and read
	 * again in paySucess.
	 */
	private UserOrder productOrder;// 渠道的产品订单

	private Context contextCp;
	private UPayGameLogin login;// 用于回调的登录接口
	private UPayGamePay pay;// 用于回调的支付回调接口
	private String serverId = "";

	private HashMap<String, Object> hashMap;
	/**
	 * A one-shot flag. exitListener sets it after a floating-window login, and the next Login call
	 * returns mLoginResult instead of opening the login UI, then clears it.
	 */
	private boolean bFloatViewLogin = false;// 悬浮窗体登陆标识

	/**
	 * Created lazily on the first floating-window login and reused, with its fields overwritten,
	 * on later ones.
	 */
	private LoginResult mLoginResult = null;// 悬浮窗口登陆结果

	boolean logDebugMode;// 是否打印渠道内部日志

	/**
	 * 初始化渠道插件，在回调里面调用 UPayGameInit接口的onInitSuccess(); 和onInitFailed();
	 */
	@Override
	public void initActivity(final Activity activity, final UPayGameInit init) {

		super.initActivity(activity, init);
		mActivity = activity;

		out("媒体 initActivity", ": run");
		out(TAG, "CP当前线程：" + Thread.currentThread().getName());
		UPayGameGloableParams.context = activity;
		long t1 = UPayGameChannelHelper.getTime() / 1000;
		out(TAG, "initActivity0: " + t1);

		// An empty JSON object is passed as the plugin's extra parameter.
		String extra = "{}";

		// initialize params
		// clientId 和 clientSecret 从 manifest 的 meta-data 中获取
		clientId = (String) UPayGameChannelHelper.getMetaDataValue(activity,
				"clientId");
		clientSecret = (String) UPayGameChannelHelper.getMetaDataValue(activity,
				"clientSecret");

		plugin = UserPlugin.getInstance(clientId, clientSecret, extra, activity);

		// Both flags are read before the plugin is configured, so enableLog and setTestMode below
		// see the manifest values.
		isTestMode = UPayGameChannelHelper.getDebugMode(activity);
		logDebugMode = UPayGameChannelHelper.getLogDebugMode(activity);
		LogHelper.out("isTestMode=  ", isTestMode);
		LogHelper.out("logDebugMode=  ", logDebugMode);
		plugin.enableLog(logDebugMode);// 是否将渠道内部的日志打印到控制台
		plugin.setTestMode(isTestMode);// 是否为测试环境

		Logger.d("isTestMode: " + isTestMode);
		Logger.d("logDebugMode: " + logDebugMode);
		// The exit listener is registered before plugin.initActivity, so floating-window logins
		// started by the plugin reach exitListener.
		plugin.setExitCallBack(exitListener);
		plugin.initActivity(activity, new InitCallback() {

			@Override
			public void onInitSuccess() {
				// Success is posted through handler, while failure below calls init directly on
				// whatever thread the plugin uses.
				handler.post(new Runnable() {

					@Override
					public void run() {
										Logger.d("upay initActivity 初始化成功 ");
										init.onInitSuccess();
					}
				});

			}

			@Override
			public void onInitFailed() {
				Logger.d("upay initActivity 初始化失败 ");
				init.onInitFailed();
			}
		});
		// The payment and third-party plugins are created right after plugin.initActivity returns,
		// whether or not init later succeeds.
		payMent = PaymentPlugin.getInstance(activity);
		thirdPlugin = ThirdSDKPlugin.getInstance(activity);
		thirdPlugin.initPlugin();
	}

	/**
	 * application里面的初始化回调
	 */
	@Override
	public void initApplication(Context context) {
		out("媒体 initApplication", ": run");
	}

	/**
	 * 登陆 调用渠道内部登陆回调
	 */
	@Override
	public void Login(Activity activity, final UPayGameLogin login) {
		Logger.d(TAG + "登录");
		this.login = login;
		// The base context is kept because exitListener needs a context for getPubChannelId.
		contextCp = activity.getBaseContext();
		activitycp = activity;

		if (plugin != null) {
			// When a floating-window login has already happened, the stored result is delivered
			// directly and the login UI is not opened.
			if (!bFloatViewLogin) {
				plugin.openLogin(activity, loginListener);
			} else {

				// 上报登录成功的数据
				if (login != null) {
					login.onLoginSuccess(mLoginResult);
					statics.recordPreLogin("", "", "2", activity);

				}
				bFloatViewLogin = false;
			}
		}

	}

	/**
	 * 悬浮窗体登陆的回调
	 */
	CallbackListener exitListener = new CallbackListener() {
		@Override
		public void onAccessRevoked(boolean isSuccess) {
		}

		@Override
		public void loginSucess(Bundle bundle) {
			String userId = bundle.getString("userId");
			String token = bundle.getString("accessToken");
			if (mLoginResult == null) {
				mLoginResult = new LoginResult();
			}
			mLoginResult.setChannelAction(action);
			mLoginResult.setChannelId(UPayGameChannelHelper
					.getPubChannelId(contextCp));
			mLoginResult.setToken(token);
			// The user id is the public channel id followed by the plugin's id; for example,
			// channel "12" and user "abc" give "12abc".
			mLoginResult.setUserId(mLoginResult.getChannelId() + userId);
			mLoginResult.setRegion(bundle.getString("region"));

			Gson gson = new Gson();
			String loginresult = gson.toJson(mLoginResult);
			out(TAG, "悬浮窗体登陆结果loginresult=" + loginresult);
			setAction(10001, loginresult);

			long logoutTime = UPayGameChannelHelper.getTime();
			// targetTime and loginTime are inherited. The elapsed milliseconds become whole
			// seconds and are reported only once loginTime is positive.
			long logoutTempTime = (logoutTime - targetTime) / 1000;
			if (loginTime > 0) {
				statics.recordGameOnLogout("",
						UPayGameChannelHelper.getDivceUserId(activitycp), "13",
						logoutTempTime + "", activitycp);
			}
			bFloatViewLogin = true;
		}

		@Override
		public void loginError(int errorCode, String errorInfor) {
		}

		@Override
		public void bingSucess(String userId) {
		}
	};

	/**
	 * Shared by openLogin, bindLogin and both Google logins. Each result goes to login and to
	 * googleLogin, so both callbacks fire when both are set.
	 */
	CallbackListener loginListener = new CallbackListener() {
		@Override
		public void loginSucess(Bundle bundle) {
			// Records the boot-relative time of this login for the statistics module.
			DataStatics.actionTime = SystemClock.elapsedRealtime();// 系统启动时间

			// 1 加上渠道的前缀id号，以前为了区别是哪个渠道，随意加上的
			// 2 渠道的userId和token 从渠道的bundle中获取
			String userId_channel = bundle.getString("userId");
			final String token = bundle.getString("accessToken");
			final String region = bundle.getString("region");
			final String googleAccountRegion = bundle.getString("AccountRegion");

			String channelId = UPayGameChannelHelper
					.getPubChannelId(activitycp);

			final String userId = channelId + userId_channel;

			LoginResult result = new LoginResult();
			result.setUserId(userId);
			result.setToken(token);
			result.setChannelId(channelId);

			result.setChannelAction(action);
			result.setRegion(region);

			// When the Bundle carries AccountRegion, it replaces the plain region set just above.
			if (googleAccountRegion != null)
				result.setRegion(googleAccountRegion);

			out(TAG, "loginSucess>>>>result=" + new Gson().toJson(result));
			// 上报登录成功的数据
			if (login != null) {
				login.onLoginSuccess(result);// onLoginSuccess:登陆成功
				statics.recordPreLogin("", "", "2", mActivity);

			}
			if (googleLogin != null) {
				googleLogin.onLoginSuccess(result);// onLoginSuccess:登陆成功
				statics.recordPreLogin("", "", "2", mActivity);

			}

		}

		@Override
		public void loginError(int errorCode, String errorInfor) {
			out(TAG, "errorCode:" + errorCode + "--->errorInfor: "
					+ errorInfor);
			if (login != null) {
				login.onLoginFailed();// onLoginFailed:登陆失败
			}
			if (googleLogin != null) {
				googleLogin.onLoginFailed();// onLoginFailed:登陆失败
			}
		}

		@Override
		public void onAccessRevoked(boolean isSuccess) {
			                       
		}

		@Override
		public void bingSucess(String userId) {
		}
	};

	/**
	 * 将流转换为字符串
	 */
	public String convertStreamToString(InputStream is) {
		String s = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "utf-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			s = sb.toString();
		} catch (Exception e) {
			// If building the reader throws, s stays null and null is returned.
			e.printStackTrace();
		}
		return s;
	}

	@Override
	public void logout(Activity activity, UPayGameLogout logout) {
		super.logout(activity, logout);
		
		// The plugin is logged out and the caller is told to release the user before the session
		// length is reported.
		plugin.loginOut(activity);
		logout.onLogoutSuccessAndDoReleaseUser();		
		
		long logoutTime = UPayGameChannelHelper.getTime();
		long logoutTempTime = (logoutTime - targetTime) / 1000;
		if (loginTime > 0) {
			statics.recordGameOnLogout("",
					UPayGameChannelHelper.getDivceUserId(activity), "13", logoutTempTime
							+ "", activity);
		}
	}

	/**
	 * 从 manifest 的 meta-data 中读取货币单位 usdk_currency
	 * 
	 * @return 货币单位，读取不到时为 null
	 */
	public String getCurrency(Context context) {

		String currencyUnit = null;

		// A missing package is swallowed and null is returned, the same as an absent key.
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = null;
			if (appInfo != null)
				bundle = appInfo.metaData;
			if (bundle != null)
				currencyUnit = bundle.getString("usdk_currency");

		} catch (PackageManager.NameNotFoundException e) {

		}

		return currencyUnit;
	}

	/**
	 * 支付接口
	 * 
	 * @param activity
	 * @param product
	 * @param pay
	 */
	@Override
	public void pay(final Activity activity, final UserOrder product, UPayGamePay pay) {

		super.pay(activity, product, pay);
		try {
			// The channel transaction id is cleared so that a value left from an earlier order is
			// not carried into this one.
			product.setChannelTransId("");
			out("ChannelImpl--->currency: ", product.getCurrency() + "amount: "
					+ product.getAmount());
			out("ChannelImpl--->pay--->", new Gson().toJson(product));

			String currencyCp = product.getCurrency();
			// The manifest currency is used only when the caller left the currency empty; a
			// non-empty currency is kept.
			if (TextUtils.isEmpty(currencyCp)) {
				String currency = getCurrency(activity);
				product.setCurrency(currency);
			}
			// These three fields connect this call to the worker thread, MyRunable and the payment
			// callback, so a second pay call replaces them.
			activitycp = activity;
			productOrder = product;
			this.pay = pay;

			// The transaction-id lookup runs on a new thread, and only the plugin call goes back
			// to the UI thread through runOnUiThread.
			new Thread() {
				@Override
				public void run() {

					String transId = statics.getTransId(productOrder,
							activitycp);
					productOrder.setTransId(transId);

					// With no transaction id the order is set to null, MyRunable builds no plugin
					// order, and its run reports onPayFail.
					if (TextUtils.isEmpty(transId) || transId == "") {
						productOrder = null;
					}
					// product and productOrder are the same object when productOrder is not null,
					// so this channel id goes into the copy made by MyRunable.
					product.setChannelId(UPayGameChannelHelper
							.getPubChannelId(activity));
					activitycp.runOnUiThread(new MyRunable(productOrder));
				}
			}.start();
		} catch (Exception e) {

			out(TAG, "  支付异常信息：" + e.getMessage());
			// Any exception while setting up reports failure directly to this call's pay callback.
			isCanPay = true;
			out(TAG, "  catch (Exception e)>>>>>支付异常还原标记为isCanPay="
					+ isCanPay);
			pay.onPayFail();
		}

	}

	private boolean isCanPay = true;

	/**
	 * Built on the worker thread, so copyOrderInfor and its asset read run there, while run
	 * executes on the UI thread.
	 */
	class MyRunable implements Runnable {
		com.android.upay.bean.UserOrder orderUpay;

		public MyRunable(UserOrder order) {
			if (order != null)
				copyOrderInfor(order);
			out("order0", new Gson().toJson(order));

		}

		public void copyOrderInfor(UserOrder order) {
			Gson gson = new Gson();
			out("order", gson.toJson(order));

			orderUpay = new com.android.upay.bean.UserOrder();
			orderUpay.setAmount(order.getAmount());
			orderUpay.setAppId(order.getAppId());
			orderUpay.setAppName(order.getAppName());
			orderUpay.setChannelId(order.getChannelId());
			orderUpay.setChannelTransId(order.getChannelTransId());
			orderUpay.setCpId(order.getCpId());
			orderUpay.setCpName(order.getCpName());
			orderUpay.setCurrency(order.getCurrency());
			orderUpay.setGoodsName(order.getGoodsName());

			// The mark message is prefixed with the transaction id; for example, transId "T1" and
			// markMsg "gold" give "T1-gold".
			orderUpay.setMarkMsg(order.getTransId() + "-" + order.getMarkMsg());
			orderUpay.setLanguage(order.getLanguage());

			out("orderUpay1", gson.toJson(orderUpay));

			// The properties value is used if set, and otherwise a default is picked by test mode.
			// The result is wrapped as "SI-" + base + "channel/UQ/notify", so the base must end
			// with a slash; base "X/" gives "SI-X/channel/UQ/notify".
			String notifyUrl_ = getUrl();

			if (TextUtils.isEmpty(notifyUrl_) && !isTestMode) {
				notifyUrl_ = "http://usdk.example/";
			} else if (TextUtils.isEmpty(notifyUrl_) && isTestMode) {
				notifyUrl_ = "http://testweb.example/upay_sdk/";
			}
			notifyUrl_ = "SI-" + notifyUrl_ + "channel/UQ/notify";

			orderUpay.setNoticeUrl(notifyUrl_);

			orderUpay.setPubChannel(order.getPubChannel());
			orderUpay.setRSA_PRIVATE(order.getRSA_PRIVATE());
			orderUpay.setRSA_UPAY_PUBLIC(order.getRSA_UPAY_PUBLIC());
			orderUpay.setTransId(order.getTransId());
			orderUpay.setUserId(order.getUserId());
			orderUpay.setProductId(order.getProductId());
			// The plugin's product description comes from the order's price description.
			orderUpay.setProductDesc(order.getPriceDesc());
			Logger.d("商品id: " + order.getProductId());
			// serverId comes from the last submmitChannelData call and is empty if that was never
			// called.
			orderUpay.setServerId(serverId);

			out("orderUpay2", gson.toJson(orderUpay));

		}

		@Override
		public void run() {
			// orderUpay is null only when the constructor got a null order, meaning no transaction
			// id came back.
			if (orderUpay == null) {
				isCanPay = true;
				out(TAG, "  MyRunable>>>>run()>>>>>isCanPay=" + isCanPay);
				pay.onPayFail();
			} else {
				payMent.pay(activitycp, callback, orderUpay);
			}

		}

	}

	/**
	 * 渠道支付回调类
	 */
	private PaymentListener callback = new PaymentListener() {
		@Override
		public void payError(int retCode, String out_trade_no, String msg) {
			// Code 100 is reported as a cancel; every other code is reported as a failure.
			switch (retCode) {
			case 100:
				pay.onPayCancel();
				break;
			default:
				pay.onPayFail();
				break;
			}

		}

		@Override
		public void paySucess(Bundle bundle) {
			String transId = bundle.getString("transId");
			Logger.d("支付成功: " + transId);
			// The game gets the transaction id from the statistics module. Only afterwards is
			// productOrder's id replaced with the channel's transId for the payment report.
			pay.onPaySuccess(productOrder.getTransId());

			productOrder.setTransId(transId);

			Logger.d("上报支付成功的数据: " + new Gson().toJson(productOrder));

			// 上报支付信息通知
			statics.reportPayInfo(productOrder,  activitycp);
		}
	};

	/**
	 * 从 assets 的 UPayinland.properties 中获取渠道后台异步通知地址 notifyUrl
	 * 
	 * @return
	 */
	public String getUrl() {

		String notifyUrl = null;
		InputStream in = null;
		Properties props = new Properties();
		try {

			in = activitycp.getAssets().open("UPayinland.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}

			notifyUrl = props.getProperty("notifyUrl");

		} catch (IOException e) {
			e.printStackTrace();
		}

		return notifyUrl;
	}

	/**
	 * 二次事件 退出 这里只需要渠道主动调用UPayGameCallback.UPayGameExit接口
	 * 
	 * @param activity
	 * @param exit
	 */
	@Override
	public void exit(Activity activity, UPayGameExit exit) {
		// onShowExit is sent only when the plugin exists; otherwise the exit callback never fires.
		if (plugin != null) {
			plugin.onExitActivity(activity);
			exit.onShowExit();
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		if (plugin != null)
			plugin.onDestoryActivity(activity);
		// thirdPlugin is called without a null check, so this needs initActivity to have run.
		thirdPlugin.onDestroy();
	}

	@Override
	public void onResume(Activity activity) {
		out(TAG, "onResume: " + activity + "  plugin: " + plugin);

		if (plugin != null) {
			// A resume is forwarded as both a start and a resume to the plugin.
			plugin.onStartActivity(activity);
			plugin.onResumeActivity(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		if (plugin != null) {

			out(TAG, "Upay onPause: 执行了");
			plugin.onPauseActivity(activity);
		}
	}

	/**
	 * 提交渠道维度参数
	 */
	@Override
	public void submmitChannelData(ChannelBean channelBean) {
		super.submmitChannelData(channelBean);

		// Kept for later orders, which copy it as the server id.
		serverId = channelBean.getZoneId();

		Gson gson = new Gson();
		Bundle gameInfor = new Bundle();
		// The zone name goes in as serviceRegion, with the zone id and the whole bean as JSON in
		// extra.
		gameInfor.putString("serviceRegion", channelBean.getZoneName());
		gameInfor.putString("zoneId", channelBean.getZoneId());
		gameInfor.putString("extra", gson.toJson(channelBean));
		if (plugin != null) {
			plugin.saveUserGameInfor(gameInfor, activitycp);
		}

		LogHelper.out("渠道参数：", gson.toJson(channelBean));
	}

	@Override
	public void getGooglePrice(final Activity activity,
			final UpayGameGetPrice price, ArrayList<String> lstPrice) {

		// If any argument or the plugin is null, nothing happens and no callback is ever made.
		if (activity != null && price != null && lstPrice != null
				&& plugin != null) {
			plugin.getProductPrices(activity, new PriceCallBack() {

				@Override
				public void priceCallBack(List<String> priceList) {
					// A null price list is dropped, so the caller gets no callback in that case.
					if (priceList != null)
						price.priceCallBack(priceList);
				}
			}, lstPrice);
		}
	}

	@Override
	public void openUserCenter(Activity activity) {
		if (plugin != null)
			plugin.openUserCenter(activity);
	}

	private LoginRequest loginRequestbindLogin;

	@Override
	public void bindLogin(final Activity activity, final UPayGameLogin login,
			LoginRequest loginRequest) {

		super.bindLogin(activity, login, loginRequest);

		this.login = login;
		activitycp = activity;

		loginRequestbindLogin = loginRequest;
		// Writes the channel credentials into the caller's LoginRequest object before converting
		// it to the plugin's request type.
		loginRequestbindLogin.setClientId(clientId);
		loginRequestbindLogin.setClientSecret(clientSecret);

		LogHelper.out("绑定登录请求参数：", "loginRequest=" + new Gson().toJson(loginRequest));

		com.android.upay.bean.LoginRequest loginRequest_uq = UsdkUpayUtil
				.getRequestParams(activity, loginRequestbindLogin);
		// The result arrives through loginListener, so the login callback stored above receives
		// it.
		plugin.bindLogin(activity, loginListener, loginRequest_uq);
	}

	private LoginRequest loginRequestvisitorBind2Thrid;

	@Override
	public void visitorBind2Thrid(final Activity activity,
			final UPayGameBind2Thrid bind2Thrid,
			LoginRequest loginRequest) {
		super.visitorBind2Thrid(activity, bind2Thrid,
				loginRequest);
		this.loginRequestvisitorBind2Thrid = loginRequest;

		com.android.upay.bean.LoginRequest loginRequest_uq = UsdkUpayUtil
				.getRequestParamsForVistorBind2GP(activity,
						this.loginRequestvisitorBind2Thrid);
		// Each plugin outcome is passed straight to the caller's callback, then logged.
		plugin.visitorBind2Thrid(activity, new UQBind2Thrid() {

			@Override
			public void onBind2ThridSuccess(Object extinfo) {
				bind2Thrid.onBind2ThridSuccess(extinfo);
				LogHelper.out(TAG, "游客账号绑定GP+账号成功。");

			}

			@Override
			public void onBind2ThridFailed(Object extinfo) {
				bind2Thrid.onBind2ThridFailed(extinfo);
				LogHelper.out(TAG, "游客账号绑定GP+账号失败！！ 原因：" + extinfo);

			}
		}, loginRequest_uq);
	}

	/**
	 * 谷歌服务相关
	 */
	@Override
	public void unlockGoogleAchievement(Activity activity,
			String achievementId) {
		if (thirdPlugin != null)
			thirdPlugin.unlockGoogleAchievement(activity, achievementId);

	}

	@Override
	public void showAchievements(Activity activity) {
		if (thirdPlugin != null)
			thirdPlugin.showAchievements(activity);
	}

	@Override
	public void incremGoogleAchievement(Activity activity,
			String achievementId, int incremNum) {
		if (thirdPlugin != null)
			thirdPlugin.incremGoogleAchievement(activity, achievementId,
					incremNum);
	}

	/**
	 * 上传积分
	 * 
	 * @param score
	 *            分数
	 * @param leaderboardId
	 *            排行榜ID
	 */
	@Override
	public void submitScore(Activity activity, String leaderboardId,
			long score) {
		if (thirdPlugin != null)
			thirdPlugin.submitScore(activity, leaderboardId, score);
	}

	/**
	 * 展示排行榜
	 * 
	 */
	@Override
	public void showLeaderboard(Activity activity, String leaderboardId) {
		if (thirdPlugin != null)
			thirdPlugin.showLeaderboard(activity, leaderboardId);

	}

	/**
	 * 打开naver 官方论坛
	 */
	@Override
	public void openNaverCafe(Activity activity) {
		if (thirdPlugin != null) {
			out(TAG, "openNaverCafe 被调用了!!!!");
			thirdPlugin.openNaverCafe(activity);
		}

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		if (thirdPlugin != null)
			thirdPlugin.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart(Activity activity) {
		if (thirdPlugin != null)
			thirdPlugin.onStart();
	}

	@Override
	public void onStop(Activity activity) {
		if (thirdPlugin != null)
			thirdPlugin.onStop();
	}

	@Override
	public void onBackPressed() {
		if (thirdPlugin != null)
			thirdPlugin.onBackPressed();
	}

	private UPayGameLogin googleLogin;

	@Override
	public void loginByGooglePlus(Activity activity, UPayGameLogin login) {
		System.out.println("启动谷歌登录");
		try {
			// The result goes to googleLogin through loginListener, which also notifies the last
			// login callback stored by Login or bindLogin.
			googleLogin = login;
			activitycp = activity;
			CallbackCpUser.setCpActivity(activity);
			// Results arrive through loginListener, which notifies googleLogin as well as login.
			CallbackCpUser.setCallback(loginListener);// 负责回调结果
			// The login activity is loaded by name; if that class is absent the login fails.
			Class<?> clazz = Class
					.forName("com.cybelio.googleplus.account.GooglePlusControlActivity");
			// Keys and values are paired by index when they are passed to the opened activity.
			String[] keys = { "clientId", "clientSecret", "LoginType" };
			String[] values = { clientId, clientSecret, "login" };
			UQUtils.openActivity(activity, clazz, keys, values, null);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			login.onLoginFailed();
		}

	}

	@Override
	public void loginByGoogleGameService(Activity activity, UPayGameLogin login,
			String loginType) {
		super.loginByGoogleGameService(activity, login, loginType);
		System.out.println("启动谷歌GameService登录");
		try {
			// Same path as loginByGooglePlus, with loginType passed under an extra key.
			googleLogin = login;
			activitycp = activity;
			CallbackCpUser.setCpActivity(activity);
			CallbackCpUser.setCallback(loginListener);// 负责回调结果
			Class<?> clazz = Class
					.forName("com.cybelio.googlegame.account.GoogleGameAccountNewActivity");
			String[] keys = { "clientId", "clientSecret", "LoginType",
					Constants.GGSLoginType };
			String[] values = { clientId, clientSecret, "login", loginType };

			UQUtils.openActivity(activity, clazz, keys, values, null);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			login.onLoginFailed();
		}
	}

	@Override
	public void loadUnionAd(Activity activity) {

		if (thirdPlugin != null)
			thirdPlugin.loadUnionAd(activity);
	}

	/**
	 * The preference is written with commit, which writes synchronously, before Jpush is started
	 * or stopped, so checkIsRegisterJpush reads the new value at once.
	 */
	@Override
	public void setRegisterJpushInWork(boolean isRegisterJpush) {

		if (mActivity != null) {
			SharedPreferences sharedPreferences = mActivity
					.getSharedPreferences("IsShowJpush", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putBoolean("isRegister", isRegisterJpush);
			edit.commit();
			if (plugin != null) {
				if (isRegisterJpush) {
					plugin.startJpush(mActivity);
				} else {
					plugin.stopJpush(mActivity);
				}

			}

		} else {
			LogHelper.out("setRegisterJpushInWork 失败", "activity未初始化");
		}

	}

	@Override
	public boolean checkIsRegisterJpush() {
		boolean isRegisterJpush = false;

		if (mActivity != null) {
			SharedPreferences sharedPreferences = mActivity
					.getSharedPreferences("IsShowJpush", Context.MODE_PRIVATE);
			// Returns true when nothing has been stored yet, and false when mActivity is null.
			isRegisterJpush = sharedPreferences.getBoolean("isRegister", true);

		} else {

			LogHelper.out("checkIsRegisterJpush 失败", "activity未初始化");
		}

		return isRegisterJpush;
	}

	@Override
	public void initUqHelpPlugin(Activity activity, String language) {
		
		if (thirdPlugin!=null) {
			
			thirdPlugin.initUqHelpPlugin(activity, language);
		}
		
		
	}

	@Override
	public void showUqHelpFAQs(Activity activity) {
		
		if (thirdPlugin!=null) {
			
			thirdPlugin.showUqHelpFAQs(activity);
		}
		
	}

	@Override
	public void showUqHelpConversation(Activity activity) {
		
		if (thirdPlugin!=null) {
			
			thirdPlugin.showUqHelpConversation(activity);
		}
		
		
		
	}

	@Override
	public void showUqHelpFAQSection(Activity activity, String sectionId) {
		
		if (thirdPlugin!=null) {
			
			thirdPlugin.showUqHelpFAQSection(activity, sectionId);
		}
		
	}

	@Override
	public void showUqHelpSingleFAQ(Activity activity, String faqId) {
		
		if (thirdPlugin!=null) {
			
			thirdPlugin.showUqHelpSingleFAQ(activity, faqId);
		}
		
	}

	/**
	 * 设备ID登录
	 */

	@Override
	public void deviceIdLogin(Activity activity, final UPayGameLogin deviceLogin) {
		activitycp = activity;

		if (plugin != null) {
			plugin.deviceIdLogin(activity.getApplicationContext(),
					new CallbackListener() {

						@Override
						public void onAccessRevoked(boolean isSuccess) {

						}

						@Override
						public void loginSucess(Bundle bundle) {

							// 1 加上渠道的前缀id号
							// 2 渠道的userId和token 从渠道的bundle中获取
							String userId_channel = bundle.getString("userId");
							final String token = bundle
									.getString("accessToken");
							String channelId = UPayGameChannelHelper
									.getPubChannelId(activitycp);
							final String userId = channelId + userId_channel;

							LoginResult result = new LoginResult();
							result.setUserId(userId);
							result.setToken(token);
							result.setChannelId(channelId);

							result.setChannelAction(action);
							result.setRegion(bundle.getString("region"));

							out(TAG, "loginSucess>>>>result="
									+ new Gson().toJson(result));
							// 上报登录成功的数据
							if (deviceLogin != null) {
								deviceLogin.onLoginSuccess(result);// onLoginSuccess:登陆成功
								statics.recordPreLogin("", "", "2", mActivity);

							}

						}

						@Override
						public void loginError(int errorCode, String errorInfor) {
							out(TAG, "errorCode:" + errorCode + "--->errorInfor: "
									+ errorInfor);
							if (deviceLogin != null) {
								deviceLogin.onLoginFailed();// onLoginFailed:登陆失败
							}

						}

						@Override
						public void bingSucess(String userId) {

						}
					});
		}

	}

	@Override
	public void replaceDeviceToken(Activity activity,
			final UpayGameCallBack callback) {

		// The preference file name comes from the package name with dots replaced; for example,
		// "com.a.b" gives "com_a_b_deviceId_token".
		String id_token_2sp = activity.getPackageName().replace(".", "_")
				+ "_deviceId_token";

		String GOOGLE_TOKEN = UQUtils.getValuefromSP(activity, id_token_2sp,
				"google_Token");
		String DEVICE_TOKEN = UQUtils.getValuefromSP(activity, id_token_2sp,
				"device_Token");
		Logger.d("replaceDeviceToken googleToken  == "
				+ (TextUtils.isEmpty(GOOGLE_TOKEN) ? "empty" : "***"));
		Logger.d("replaceDeviceToken DEVICE_TOKEN  == "
				+ (TextUtils.isEmpty(DEVICE_TOKEN) ? "empty" : "***"));
		// Only an exact empty string is treated as missing; any other value is copied into
		// device_Token.
		if ("".equals(GOOGLE_TOKEN)) {
			callback.callBackError("没有缓存的谷歌token内容");
			return;
		} else {
			UQUtils.setValueforSP(activity, id_token_2sp, "device_Token",
					GOOGLE_TOKEN);

			callback.callBackSuccess("已经把缓存中的deviceToken替换为谷歌登录后的token");
		}

	}

	@Override
	public void replaceGSUqUserIdToGPUqUserId(final Activity activity,
			final UPayGameLogin login) {
		final String appId = UQUtils.getAppId(activity);
		// The exchange runs only for this one app id; any other app returns without calling the
		// login callback at all.
		if ("1000126".equals(appId)) {

			final String url = Constants.URL_BASE_UPAY
					+ "oauth/toold3rd.json";

			String id_account_info = activity.getPackageName().replace(".", "_")
					+ "_accountinfo";
			String googlePlusThirdId = UQUtils.getValuefromSP(activity,
					id_account_info, "GooglePlus");
			String googleGSThirdId = UQUtils.getValuefromSP(activity,
					id_account_info, "GoogleGS");

			final String id_token_2sp = activity.getPackageName().replace(".", "_")
					+ "_deviceId_token";

			String DEVICE_TOKEN = UQUtils.getValuefromSP(activity, id_token_2sp,
					"device_Token");
			String DEVICE_ID = UQUtils.getValuefromSP(activity, id_token_2sp,
					"deviceId");
			String thirdServiceName = "Google";

			// 获得国家地区名字
			String region = UQUtils.getCountryName(activity);

			// The request sends the cached device id and token together with the GooglePlus id as
			// the old third-party id and the GoogleGS id as the new one.
			final HashMap<String, String> map = new HashMap<>();

			map.put("deviceId", DEVICE_ID);
			map.put("accessToken", DEVICE_TOKEN);
			map.put("thirdUserId", googlePlusThirdId);// GooglePlus 的 ThirdID
			map.put("newThirdUserId", googleGSThirdId);// GoogleGS 的 ThirdID
			map.put("thirdServiceName", thirdServiceName);
			map.put("region", region);

			// Each entry is printed to stdout with the access token masked.
			Set<Map.Entry<String, String>> entrySet = map.entrySet();
			for (Map.Entry<String, String> map_item : entrySet) {
				String key = map_item.getKey();
				String value = "accessToken".equals(key) ? "***" : map_item.getValue();
				System.out.println("replaceGSUqUserIdToGPUqUserId map ---"
						+ "key == " + key + "---value ===" + value);
			}

			new Thread() {
				@Override
				public void run() {
					// 调用上报接口，上报GP登录接口
					JSONObject result = ConnectionNet.connectService(url, map,
							activity);

					// Callbacks here run on the background thread. A null response, a status other
					// than 200 or a JSON error reports failure.
					if (result == null) {
						login.onLoginFailed();
						return;
					}
					try {
						Logger.d("replaceGSUqUserIdToGPUqUserId 成功后的结果 === "
								+ result.toString());
						int statusCode = result.optInt(Constants.STATUSCODE);
						String infor = result.optString(Constants.STATURSINFOR);

						// On status 200 the info string must be JSON with accessToken and userId;
						// if either is missing, getString throws and the catch reports failure.
						if (statusCode == 200) {

							JSONObject jsonObject = new JSONObject(infor);
							String accessToken = jsonObject.getString("accessToken");
							String userId_channel = jsonObject
									.getString("userId");

							String channelId = UPayGameChannelHelper
									.getPubChannelId(activitycp);
							final String userId_upay = channelId+ userId_channel;

							// 拿到最新Token内容并缓存
							UQUtils.setValueforSP(activity, id_token_2sp,
									"device_Token", accessToken);
							// Unlike the other login paths, no region is set on this result.
							LoginResult loginResult = new LoginResult();
							loginResult.setChannelAction(action);
							loginResult.setUserId(userId_upay);
							loginResult.setToken(accessToken);
							loginResult.setChannelId(channelId);
							login.onLoginSuccess(loginResult);

						} else {
							login.onLoginFailed();
						}
					} catch (JSONException e) {
						login.onLoginFailed();
						e.printStackTrace();
					}
				}
			}.start();

		} else {
			return;
		}

	}

}
