/*
 * The base class for channel implementations of UPayGameProxy. It supplies empty defaults for
 * optional calls, immediate errors for anti-addiction and real-name checks, play-time stamps taken
 * when role data is submitted, and a stored game action callback for channel-started events.
 * Subclasses override only what their channel supports and must implement getGooglePrice and
 * openUserCenter.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAntiAddiction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBind2Thrid;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameGetPrice;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.CpInfo;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginRequest;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

import java.util.ArrayList;

/**
 * 渠道实现类的基类：渠道统计、游戏时长、游戏行为回调，以及渠道不需要实现的接口方法的默认实现
 */
public abstract class AddextraInterface implements UPayGameProxy {

	/**
	 * 渠道 SDK 自己的统计
	 */
	protected UPayGameStatics statics = new UPayGameStatics();

	/**
	 * 游戏时长：提交角色信息时开始计时，登出时上报
	 */
	protected long loginTime;
	/**
	 * For example, role data submitted at 1000 ms and again at 5000 ms leaves loginTime at 1000
	 * and targetTime at 5000.
	 */
	protected long targetTime;

	/**
	 * Null until setAction(Activity, UPayGameAction) is called; channel events arriving before
	 * that are dropped.
	 */
	private UPayGameAction gameAction;

	public abstract void getGooglePrice(Activity activity, UpayGameGetPrice price, ArrayList<String> lstPrice);

	public abstract void openUserCenter(Activity activity);

	protected void out(String tag, String msg) {
		LogHelper.out(tag, msg);
	}

	public void setAction(Activity activity, UPayGameAction action) {
		gameAction = action;
	}

	/**
	 * 把渠道发起的事件交给游戏的 setExtend
	 */
	protected void setAction(int code, String info) {
		if (gameAction != null) {
			gameAction.setExtend(code, info);
		}
	}

	public void onNewIntent(Intent intent) {
	}

	@Override
	public void initActivity(Activity activity, UPayGameInit upayGameInit) {
	}

	@Override
	public void initActivity(Activity activity, UPayGameInit upayGameInit, CpInfo cpInfoBean) {
		// The three-argument form delegates here, so a subclass that overrides only the
		// two-argument form handles both.
		initActivity(activity, upayGameInit);
	}

	@Override
	public void destoryApplication(Context mContext) {
	}

	@Override
	public void submmitChannelData(ChannelBean channelBean) {
		// targetTime is refreshed on every submit, while loginTime is set only while it is still
		// 0, marking the first submit.
		targetTime = UPayGameChannelHelper.getTime();
		if (loginTime == 0) {
			loginTime = targetTime;
		}
	}

	@Override
	public void submmitChannelData(ChannelBean channelBean, int stateTag) {
		// stateTag is ignored by default, so both overloads record the same times.
		submmitChannelData(channelBean);
	}

	@Override
	public void logout(Activity activity, UPayGameLogout upayGameLogout) {
	}

	@Override
	public void pay(Activity activity, UserOrder ProductInfo, UPayGamePay upayGamePay) {
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	/**
	 * 本渠道没有防沉迷检查
	 */
	@Override
	public void antiAddiction(String userId, Activity activity, UPayGameAntiAddiction antiAddiction) {
		// The callback fires synchronously on the calling thread before this method returns.
		antiAddiction.onError();
	}

	/**
	 * 本渠道没有实名认证
	 */
	@Override
	public void realNameRegistration(String userId, Activity activity, UPayGameRealNameRegistration realNameRegistration) {
		// Gives the same immediate error as antiAddiction.
		realNameRegistration.onError();
	}

	@Override
	public void loginByGoogleGameService(Activity activity, UPayGameLogin upayGameLogin, String serverClientId) {
	}

	@Override
	public void bindLogin(Activity activity, UPayGameLogin upayGameLogin, LoginRequest loginRequest) {
	}

	@Override
	public void visitorBind2Thrid(Activity activity, UPayGameBind2Thrid upayGameBind2Thrid, LoginRequest loginRequest) {
	}
}
