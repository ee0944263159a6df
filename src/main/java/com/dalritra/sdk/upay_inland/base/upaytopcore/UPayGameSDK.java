package com.dalritra.sdk.upay_inland.base.upaytopcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAntiAddiction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBind2Thrid;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameUpdate;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameCallBack;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameGetPrice;
import com.dalritra.sdk.upay_inland.base.core.UPayGame;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.CpInfo;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginRequest;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Properties;

/**
 *
 * 本类单例模式 推荐整个程序生命周期中应引用本类
 *
 */
public class UPayGameSDK {
	/**
	 * 调试标志
	 */
	public static boolean isDebug;
	/**
	 * 持有本类实例
	 */
	private static final UPayGameSDK upayGameSDK = new UPayGameSDK();

	/**
	 * 持有下一层实例
	 */
	private static final UPayGame upayGame = new UPayGame();

	/**
	 * 单例：持有消息循环队列 保证代码的执行顺序
	 */
	private Handler handler = new Handler();

	/**
	 * 单例：控制连续点击，标志位是否可用，ture为可用，false不可用
	 */
	private boolean isCanPay = true;

	/**
	 * 单例私有构造方法
	 */
	private UPayGameSDK() {

	}

	/**
	 * 单例获取本类的唯一实例
	 * @return upayGameSDK 本类的唯一实例
	 */
	public static UPayGameSDK getInstance() {
		// The instance is built eagerly when the class loads, so every caller shares one object
		// without locking. upayGame is likewise a single shared instance.
		return upayGameSDK;
	}


	/**
	 * 应用启动方法<br>
	 * 作用：在Application中调用，初始化渠道SDK<br>
	 * 调用时机：Application
	 * @param context 上下文
	 * @param isDebug 未使用
	 */
	public void initApplication(Context context, boolean isDebug) {
		// The isDebug argument is not forwarded, and the static isDebug field is not changed.
		upayGame.initApplication(context);
	}


	/**
	 * 初始化方法<br>
	 * 作用：在Activity中调用，进行SDK登录等功能的初始化<br>
	 * @param activity
	 * @param init sdk初始化的实例
	 */
	public void initActivity(Activity activity, UPayGameInit init) {
		// initMode runs before the channel init, so its setting is in place when
		// upayGame.initActivity starts.
		UPayGameUtils.initMode(activity);
		upayGame.initActivity(activity, init);
	}

	/**
	 * 初始化方法，CPInfo为CP的信息。
	 * @param activity
	 * @param init sdk初始化的实例
	 * @param cpInfo
	 */
	public void initActivity(Activity activity, UPayGameInit init, CpInfo cpInfo) {
		// Unlike the two-argument form, this overload does not call UPayGameUtils.initMode.
		upayGame.initActivity(activity, init, cpInfo);
	}


	public void destoryApplication(Context context){
		upayGame.destoryApplication(context);
	}



	/**
	 *
	 * login()方法<br>
	 * 作用：登录获得账号<br>
	 * 调用格式：UPayGameSDK.getInstance().login(this, new UPayGameLogin());<br>
	 * @param activity
	 * @param login 登录回调
	 */
	public void login(Activity activity, UPayGameLogin login) {
		upayGame.login(activity, login);
	}

	/**
	 * 账号绑定的登录方法，与登录相同参数
	 * @param activity
	 */
	public void bindLogin(Activity activity, UPayGameLogin login, LoginRequest loginRequest){
		upayGame.bindLogin(activity, login, loginRequest);
	}


	/**
	 * 游客绑定第三方账号
	 * @param activity
	 * @param bind2Thrid
	 * @param loginRequest
	 */
	public void visitorBind2Thrid(Activity activity, UPayGameBind2Thrid bind2Thrid, LoginRequest loginRequest){
		upayGame.visitorBind2Thrid(activity, bind2Thrid, loginRequest);
	}

	/**
	 * 检查更新，当前为空实现
	 * @param activity
	 * @param update 更新回调
	 */
	public void checkUpdate(final Activity activity,UPayGameUpdate update){

	}



    /**
     * 提交角色信息<br>
     * @param channelBean UPayGameChannelBean 角色信息的Bean对象
     */
	public void submmitChannelData(ChannelBean channelBean) {
		upayGame.submmitChannelData(channelBean);
	}

	/**
	 * 提交角色信息<br>
	 * @param channelBean UPayGameChannelBean 角色信息的Bean对象
	 * @param type 调用的时机参数
	 */
	public void submmitChannelData(ChannelBean channelBean, int type) {
		upayGame.submmitChannelData(channelBean, type);
	}
	


/**
* 横竖屏设置            
* 方法作用：设置横竖屏，保存到SharedPreferences
* @param activity the activity
* @param screenOrientation 屏幕方向
*/
		public void setGameOrientation(Object activity, String screenOrientation) {
			try {
				
				LogHelper.out("UPayGameSDK>---setGameOrientation>---屏幕方向====",screenOrientation);
				
				// The cast needs a Context, and an Activity is one. Any other object throws
				// ClassCastException, which the catch only prints. The commit
				// writes before returning.
				SharedPreferences sharedPreferences= ((Context) activity).getSharedPreferences("Orientation", Context.MODE_PRIVATE);
				SharedPreferences.Editor  editor = sharedPreferences.edit();
				editor.putString("orientation", screenOrientation);
				editor.commit();
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}



	/**
	 * 调用退出登录
	 * @param activity
	 * @param uPayGameLogout
	 */
	public void logout(final Activity activity,UPayGameLogout uPayGameLogout){
		upayGame.logout(activity, uPayGameLogout);
	}

	/**
	 * 调用退出游戏<br>
	 * 作用：渠道方提供退出游戏<br>
	 * 调用时机：游戏中玩家点击退出游戏按钮后
	 * @param activity
	 * @param exit 退出实例
	 */
	public void exit(final Activity activity,UPayGameExit exit) {
		upayGame.exit(activity,exit);
	}


	/**
	 * 调用支付<br>
	 * 作用：调用该方法会进行支付<br>
	 * 调用时机：游戏中玩家点击支付后
	 * @param activity
	 * @param product 支付对象
	 * @param pay 支付实例 
	 */
	public void pay(final Activity activity, final UserOrder product, UPayGamePay pay) {
		// The order first passes through resetNoticeUrl, and its result is what gets rounded and
		// paid.
		resetAmountAndStartPay(activity, UPayGameUtils.resetNoticeUrl(product), pay,upayGame);
	}
	
	/**
	 * 方法作用：转换金额类型，控制连续点击，并启动支付
	 * @param activity
	 * @param product
	 * @param pay
	 * @param upayGame
	 */
	private void resetAmountAndStartPay(final Activity activity,final UserOrder product,UPayGamePay pay,UPayGame upayGame){
		//金额保留两位小数
		LogHelper.out("UPayGameSDK>---pay>---支付转换前的金额：amount= ", product.getAmount());
		// The amount is rounded half-up to two places. For example, 3.14159 becomes 3.14 and
		// 9.999 becomes 10.0.
		BigDecimal bd = new BigDecimal(product.getAmount());
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		double amount = bd.doubleValue(); 
		// The rounded value is written back into the order object passed in, so the caller's
		// object changes.
		product.setAmount(amount);
		LogHelper.out("UPayGameSDK>---pay>---支付转换后的金额：amount= ", product.getAmount());
		LogHelper.out("UPayGameSDK>---pay>---从UPaySDK源头单例模式中判断是否可以启动支付：isCanPay=", isCanPay);
		//控制连续点击
		if(!isCanPay){	
			LogHelper.out("UPayGameSDK>---pay>---从UPaySDK源头控制连续点击支付的操作：连续点击支付--无效-- return", "");
			return;
		}else{
			// The flag is cleared before upayGame.pay, so a pay call made during that call is
			// dropped as well.
			isCanPay = false;
			upayGame.pay(activity, product, pay);

			// The reset runs 2000 ms later whether or not the payment has finished. It runs on the
			// looper of the thread that loaded this class, because the Handler is created in a
			// field initializer.
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					isCanPay = true;
					LogHelper.out("UPayGameSDK>---pay>---", "2秒之后isCanPay="+isCanPay);
				}

			}, 2000);
		}
	}
	


	/**
	 * 生命周期方法，转发给下一层
	 */
	public void onCreate(Activity activity) {
		upayGame.onCreate(activity);
	}

	/**
	 * 生命周期方法，转发给下一层
	 */
	public void onStop(Activity activity) {
		upayGame.onStop(activity);
	}

	/**
	 * 生命周期方法，转发给下一层
	 */
	public void onDestroy(Activity activity) {
		upayGame.onDestroy(activity);
	}

	/**
	 * 生命周期方法，转发给下一层
	 */
	public void onResume(Activity activity) {
		upayGame.onResume(activity);
	}

	/**
	 * 生命周期方法，转发给下一层
	 */
	public void onPause(Activity activity) { 
		upayGame.onPause(activity);
	}

	/**
	 * 生命周期方法，转发给下一层
	 */
	public void onRestart(Activity activity){
		upayGame.onRestart(activity);
	}




	/**
	 * 仅输出日志
	 */
	public void cleanSdk(Activity activity){
		// The empty catch means cleanSdk never throws.
		try { 
			LogHelper.out("UPayGameSDK>---cleanSdk>---", "SDK 游戏cleanSdk启动");  
		} catch (Exception e) { }

	}

	/**
	 * 调用防沉迷<br>
	 * @param serverID 用户ID
	 * @param activity 当前的Activity
	 */
	public void antiAddiction(String serverID,Activity activity,UPayGameAntiAddiction antiAddiction) {

		upayGame.antiAddiction(serverID, activity, antiAddiction);
		
	}
	
	/**
	 * 调用实名认证<br>
	 * @param serverID 用户ID
	 * @param activity 当前的Activity
	 */
	public void realNameRegistration(String serverID,Activity activity,UPayGameRealNameRegistration uPayGameRealNameReg){
		upayGame.realNameRegistration(serverID, activity, uPayGameRealNameReg);
	}

	/**
	 * 向UPaySDK提供，使第三方支付的渠道在Activity中做到onActivityResult的使用
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
		upayGame.onActivityResult(activity, requestCode, resultCode, data);
	}
	

	 /**
     * 得到本地默认货币
     * @param activity
     * @return int 货币类型
     */
    public int getDefaultCurrency(Activity activity){
		return upayGame.getDefaultCurrency(activity);	
	}
    
    /**
     * 传商品ID列表，返回价格<br>
     * @param uPayGameGetPrice 成功和失败回调接口
     * @param lstPriceId 商品id的列表
     */
    public void getGooglePrice(Activity activity,UpayGameGetPrice uPayGameGetPrice,ArrayList<String> lstPriceId){
		upayGame.getGooglePrice(activity, uPayGameGetPrice, lstPriceId);
	}
    
    /**
	 * 为UPayGameSDK 提供的 action 类型 提供调用方法
	 * @param activity
	 * @param action action的内容
	 */
	public void setAction(Activity activity,UPayGameAction action){
		upayGame.setAction(activity, action);
	}

	/**
	 * 打开用户中心
	 * @param activity 上下文
	 */
	public void openUserCenter(Activity activity){
		upayGame.openUserCenter(activity);
	}


	 /**
     * 接收新的Intent<br>
     * @param intent
     * 参数： 正在进行的Intent
     */
    public void onNewIntent(Intent intent){
		upayGame.onNewIntent(intent);
	}
	
	
	/**
	 * 是否开放切换账号功能
	 * @return
	 */
	public boolean getSwitchAccountEnable(Context context){
		String switchAccountEnable = UPayGameUtils.getSwitchAccount(context);
		// Only the exact text "true" enables switching. Null, "TRUE" or any other text gives
		// false.
		if(switchAccountEnable == null || !switchAccountEnable.equals("true")){
			return false;
		}
		return true;
	}

	/**
	 * 获取渠道ID
	 * @return
	 */
	public String getPubChannel(Context context){
		// The assets file is read anew on each call. A missing file, a read error or an absent
		// pubChannel key all return null.
		Properties prop = new Properties();
		String ret = null;
		InputStream in = null;
		try {
			in = context.getAssets().open("UPayinland.properties");
			try {
				prop.load(in);
			} finally {
				in.close();
			}
			ret = prop.getProperty("pubChannel");
		} catch (Exception e) {
			ret = null;
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * 获取二级 渠道ID
	 * @return
	 */
	public String getPubChannelId(Context context){
		// Same as getPubChannel but reads the pubChannelId key, with null on any failure.
		Properties prop = new Properties();
		String ret = null;
		InputStream in = null;
		try {
			in = context.getAssets().open("UPayinland.properties");
			try {
				prop.load(in);
			} finally {
				in.close();
			}
			ret = prop.getProperty("pubChannelId");

		} catch (Exception e) {
			ret = null;
			e.printStackTrace();
		}
		return ret;

	}

	public void unlockGoogleAchievement(Activity activity,String achivementId){
		upayGame.unlockGoogleAchievement(activity, achivementId);
	}

	public void showAchievements(Activity activity){
		upayGame.showAchievements(activity);
	}
	public void incremGoogleAchievement(Activity activity,String achivementId,int count){
		upayGame.incremGoogleAchievement(activity, achivementId, count);
	}
	public void submitScore(Activity activity,String leaderboardId,long score){
		upayGame.submitScore(activity, leaderboardId, score);
	}
	public void showLeaderboard(Activity activity,String leaderboardId){
		upayGame.showLeaderboard(activity, leaderboardId);
	}


	/**
	 * 打开naver咖啡
	 * @param activity
	 */
	public void openNaverCafe(Activity activity) {
		upayGame.openNaverCafe(activity);
	}

	/**
	 * 简单类型的生命周期方法
	 */
	public void onBackPressed() {
		upayGame.onBackPressed();
	}
	

	/**
	 * 简单类型的生命周期方法
	 */
	public void onStart(Activity activity) {
		upayGame.onStart(activity);
	}


	/**
	 * Google Plus 登录
	 * @param activity
	 */
	public void loginByGooglePlus(final Activity activity, UPayGameLogin login) {
		upayGame.loginByGooglePlus(activity,login);
	}

	/***
	 * 提前加载广告
	 */
	public void loadUnionAd(final Activity activity) {
		upayGame.loadUnionAd(activity);
	}

	/**
	 * 检测Jpush状态
	 * @return
	 */
	public boolean checkIsRegisterJpush(){
		return upayGame.checkIsRegisterJpush();
	}

	public void setRegisterJpushInWork(boolean state){
		upayGame.setRegisterJpushInWork(state);
	}

	/**
	 * google游戏服务接口
	 * @param activity
	 * @param login
	 */
	public void loginByGoogleGameService(Activity activity,UPayGameLogin login,String loginType){
		upayGame.loginByGoogleGameService(activity, login,loginType);
	}

	public void showUqHelpFAQs(Activity activity){
		upayGame.showUqHelpFAQs(activity);
	}

	public void showUqHelpConversation(Activity activity){
		upayGame.showUqHelpConversation(activity);
	}

	public void showUqHelpFAQSection(Activity activity,String sectionId){
		upayGame.showUqHelpFAQSection(activity, sectionId);
	}

	public void showUqHelpSingleFAQ(Activity activity,String singleFaqId){
		upayGame.showUqHelpSingleFAQ(activity, singleFaqId);
	}

	public void initUqHelpPlugin(Activity activity,String language){
		upayGame.initUqHelpPlugin(activity, language);
	}

    public void deviceIdLogin(Activity activity,UPayGameLogin login){
       upayGame.deviceIdLogin(activity,login);
    }

    public void replaceDeviceToken(Activity activity,UpayGameCallBack callBack){
        upayGame.replaceDeviceToken(activity,callBack);
    }

    public void replaceGSUqUserIdToGPUqUserId(Activity activity,UPayGameLogin login){
        upayGame.replaceGSUqUserIdToGPUqUserId(activity,login);
    }

}
