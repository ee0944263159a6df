/*
 * Connects the AppsFlyer SDK to the game's ad middle layer. initUQAdSDK saves the Activity,
 * fetches a GCM token on an AsyncTask and passes it to AppsFlyer for uninstall tracking, and sets
 * the Android ID and USD currency. It also stores the AppsFlyer UID, and from a separate thread
 * the advertising ID, in shared preferences under "Appsflyer", then starts tracking with the dev
 * key from metadata. trackEvent turns the middle layer's event names into AppsFlyer event names
 * using the saved Activity, so it depends on initUQAdSDK having run first.
 */
package com.android.appsflyer.ad;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.android.uq.ad.plugin.core.bean.UQEvent;
import com.android.uq.ad.plugin.core.dev.UQAdMiddleLayer;
import com.android.uq.ad.plugin.core.util.Logger;
import com.android.uq.ad.plugin.core.util.UQAdUtils;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.iid.InstanceID;

public class UQAppsFlyer extends UQAdMiddleLayer {

	private Activity activity ;
	/**
	 * Written and read only inside the background thread started by initUQAdSDK.
	 */
	private AdvertisingIdClient.Info adInfo ;
	@Override
	public void initApplication(Context context) {

	}

	@Override
	public void initUQAdSDK(Activity activity) {
		this.activity = activity;
		
		/**
	     * 通过Google Play Services SDK提供的API，申请GCM的token
	     * */
	    int id = activity.getResources().getIdentifier("uq_appsflyer_gcmkey", "string", activity.getPackageName());
        // If the string resource is absent, getIdentifier returns 0 and getString throws
        // Resources.NotFoundException, which ends initialisation before any AppsFlyer setup.
        final String GCMkey = activity.getResources().getString(id);
        Logger.d("UQAppsFlyer>---initUQAdSDK>---GCMkey === "+GCMkey);
        AsyncTask<Context, Void, Void> asyncTask = new AsyncTask<Context, Void, Void>() {
            @Override
            protected Void doInBackground(Context... params) {
                // Runs off the main thread because InstanceID.getToken blocks on a network
                // request. Any Throwable is only printed, so a failed fetch leaves AppsFlyer
                // without an uninstall token while initialisation carries on.
                InstanceID instanceID = InstanceID.getInstance(params[0]);
                String token = null;
                try {
					token = instanceID.getToken(GCMkey, "GCM");
					System.out.println("UQAppsFlyer AsyncTask token == "+token);
		            // Send the token to the server
		            AppsFlyerLib.getInstance().updateServerUninstallToken(activity, token);
				} catch (Throwable e) {
					System.out.println("!@#!@#"+e.toString());
					e.printStackTrace();
				}
                return null;
            }
        };
        asyncTask.execute(activity);

		/** 以下是设置安卓设备参数用的 **/
		String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The Android ID and currency code are set before startTracking below, so they are already
		// in place when tracking begins.
		AppsFlyerLib.getInstance().setAndroidIdData(android_id);
		// 设置货币代码
		AppsFlyerLib.getInstance().setCurrencyCode("USD");
		
		/** 以下是通常的初始化用处理 **/
		String uq_ad_appsflyer_dev_key = (String) UQAdUtils.getMetas(activity,"UQ_AD_APPSFLYER_DEV_KEY");
		String appsFlyerID = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
		/** 将 appsFlyerID 存储到 SP 用 **/
		UQAdUtils.setValueforSP(activity, "Appsflyer", "appsFlyerID", appsFlyerID);
		
		Logger.d("UQAppsFlyer>---initUQAdSDK>---appsFlyerID = "+appsFlyerID+"--->androidId = "+android_id);
		Logger.d("UQAppsFlyer>---initUQAdSDK>---UQ_AD_APPSFLYER_DEV_KEY set = "+(uq_ad_appsflyer_dev_key != null));
		/** appsflyer接入要贴的开发秘钥 **/
		AppsFlyerLib.getInstance().startTracking(activity.getApplication(), uq_ad_appsflyer_dev_key);
		
		
		/** 以下部分是记录广告ID的 ***/
		new Thread() {
			@Override
			public void run() {
				try {
					// getAdvertisingIdInfo may not be called on the main thread, hence the
					// separate thread. On failure the exception is printed and no advertisingId is
					// stored.
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
					String advertisingId = adInfo.getId();
					UQAdUtils.setValueforSP(activity, "Appsflyer", "advertisingId", advertisingId);
					Logger.d("adInfo:" + adInfo.getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public void trackEvent(UQEvent info) {
		String eventName = info.getEventName();
		Logger.d("UQAppsFlyer>---trackEvent>---eventName = "+eventName);
		// A null event name throws NullPointerException here. UQ_AD_PAY_EVENT is accepted but
		// sends nothing.
		if (eventName.equals("UQ_AD_LOGIN_EVENT")) {
			AppsFlyerLib.getInstance().trackEvent(activity, "login", null);
		}
		else if (eventName.equals("UQ_AD_PAY_EVENT")){
			
		}else if (eventName.equals("UQ_AD_CREATE_PLAYER_EVENT")){
			
			AppsFlyerLib.getInstance().trackEvent(activity, "rolecreated", null);
		}else if (eventName.equals("UQ_AD_New_USER_GUIDE_EVENT")){
			AppsFlyerLib.getInstance().trackEvent(activity, "tutorial-complete", null);
		}else if (eventName.equals("UQ_AD_LEVEL_EVENT")){
			Logger.d("UQAppsFlyer>---trackEvent>---event = "+info.toString());
			String tag = info.getTag();
			if (tag!=null && !tag.isEmpty()) {
				// The tag is appended as is, so a tag of "5" is sent as "level_5"; a null or empty
				// tag sends nothing.
				AppsFlyerLib.getInstance().trackEvent(activity, "level_"+tag, null);
			}
		}else{
			Logger.d("UQAppsFlyer>---trackEvent>---event--->不存在的事件");
		}
	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

}
