/*
 * Holds the login, cached-login and exit-game callbacks and the game's Activity in static fields
 * shared by the whole process, and routes login results to the login callback.
 */
package com.android.upay.interfaceUpay;

import android.app.Activity;
import android.os.Bundle;

import com.android.upay.listener.CallbackListener;
import com.android.upay.util.CacheZone;
import com.android.upay.util.UQUtils;

/*
 * 传出CP的登入成功的方法
 */
public class CallbackCpUser {

	private static CallbackListener callback;//登录回调
	private static CallbackListener callbackForCacheLogin;//缓存登陆回调
	private static CallbackListener callbackForExitGame;//退出游戏回调
	private static Activity cpActivity;
	
	private static Bundle mBundle;
	
	/**
	 * Stores the bundle for lastCalbackSuccess. When the IsShowCybelioBulletin metadata equals
	 * "showCybelioBulletion" and an Activity is set, only a message is printed: lastCalbackSuccess
	 * is not reached and the login callback stays registered.
	 */
	public static void callBackSuccess(Bundle bundle){
		mBundle = bundle;
		
		String showCybelioBulletion = UQUtils.getMeta(cpActivity, "IsShowCybelioBulletin");
		System.out.println("showCybelioBulletion:"+showCybelioBulletion);
		if("showCybelioBulletion".equals(showCybelioBulletion)){
			if(cpActivity!=null){
				System.out.println("启动公告窗口");
			}else{
				System.out.println("无法启动公告页,activity为空");
				lastCalbackSuccess();
			}
		}else{
			lastCalbackSuccess();
		}
		
		
	}
	
	/** 
	 * 最后一次成功回调
	 */
	public static void lastCalbackSuccess(){
		// The login callback is one-shot: it is cleared after success here and after an error
		// below, so any second result before setCallback is called again is dropped.
		// CacheZone.isLogin is set only when a callback received the result.
		if (callback != null) {
			callback.loginSucess(mBundle);
			CacheZone.isLogin = true;
		}
		callback = null;
	}
	
	public static void callBackError(int stateCode ,String msg){
		
		if (callback != null){
			callback.loginError(stateCode,msg);
		}
		callback = null;
	}

	public static void setCallback(CallbackListener callback) {
		CallbackCpUser.callback = callback;
	}

	public static CallbackListener getCallback() {
		return callback;
	}
	public static Activity getCpActivity() {
		return cpActivity;
	}

	public static void setCpActivity(Activity cpActivity) {
		CallbackCpUser.cpActivity = cpActivity;
	}

	public static CallbackListener getCallbackForCacheLogin() {
		return callbackForCacheLogin;
	}

	public static void setCallbackForCacheLogin(
			CallbackListener callbackForCacheLogin) {
		// setCallbackForExitGame must be called before this setter; otherwise it throws.
		if(callbackForExitGame == null){
			throw new RuntimeException("callbackForExitGame is not null");
		}
		CallbackCpUser.callbackForCacheLogin = callbackForCacheLogin;
	}

	public static CallbackListener getCallbackForExitGame() {
		return callbackForExitGame;
	}

	public static void setCallbackForExitGame(
			CallbackListener callbackForExitGame) {
		CallbackCpUser.callbackForExitGame = callbackForExitGame;
	}
	
}
