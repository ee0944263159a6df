/*
 * Reports Google AdWords conversions for a game. initUQAdSDK reads a conversion id and one
 * conversion label per milestone from the app's metadata into fields, then reports the install
 * label right away. trackEvent maps each incoming event name, and for level events the event's
 * tag, to one of those labels and reports it. The Activity saved in initUQAdSDK is used for every
 * later report, so initUQAdSDK has to run before trackEvent. The inherited lifecycle hooks do
 * nothing here.
 */
package com.android.ad.google;

import android.app.Activity;
import android.content.Context;

import com.android.uq.ad.plugin.core.bean.UQEvent;
import com.android.uq.ad.plugin.core.dev.UQAdMiddleLayer;
import com.android.uq.ad.plugin.core.util.Logger;
import com.android.uq.ad.plugin.core.util.UQAdUtils;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

public class UQAdGoogle extends UQAdMiddleLayer {
	
	private String conversionId ; // 转化id
	private String FRISTINSTALL ;//转化标签
	private String LOGIN ;//登录标签
	private String NEWPLAYERCOMPLETE ;//新手引导完成标签
	private String CREATE_PLAYER; //创建角色标签
	//等级
	private String LEVEL5 ;
	private String LEVEL10;
	private String LEVEL15;
	private String LEVEL20;
	
	/**
	 * Saved by initUQAdSDK and passed as the context of every report in trackEvent; it stays null
	 * until then.
	 */
	private Activity activity;
	
	@Override
	public void initApplication(Context context) {

	}

	@Override
	public void initUQAdSDK(Activity activity) {
		
		this.activity = activity;
		
		// String.valueOf accepts whatever object type the lookup returns and turns a null result
		// into the text "null". The String casts below instead throw ClassCastException for a
		// non-String value.
		Object obj = UQAdUtils.getMetas(activity, "AD_GOOGLE_CONVERSIONID");
		conversionId = String.valueOf(obj);
		System.out.println("UQAdGoogle conversionId === "+conversionId);
		
		FRISTINSTALL = (String) UQAdUtils.getMetas(activity, "AD_GOOGLE_FRISTINSTALL");
		LOGIN = (String) UQAdUtils.getMetas(activity, "AD_GOOGLE_LOGIN");
		CREATE_PLAYER = (String) UQAdUtils.getMetas(activity, "AD_GOOGLE_CREATE_PLAYER");
		NEWPLAYERCOMPLETE = (String) UQAdUtils.getMetas(activity, "AD_GOOGLE_NEWPLAYERCOMPLETE");
		
		LEVEL5  = (String) UQAdUtils.getMetas(activity, "AD_GOOGLE_LEVEL_5");
		LEVEL10 = (String) UQAdUtils.getMetas(activity, "AD_GOOGLE_LEVEL_10");
		LEVEL15 = (String) UQAdUtils.getMetas(activity, "AD_GOOGLE_LEVEL_15");
		LEVEL20 = (String) UQAdUtils.getMetas(activity, "AD_GOOGLE_LEVEL_20");
		
		Logger.d("谷歌广告 ===conversionId =="+conversionId+"===FRISTINSTALL ===="+FRISTINSTALL);
		Logger.d("谷歌广告 ===LOGIN =="+LOGIN+"===NEWPLAYERCOMPLETE ===="+NEWPLAYERCOMPLETE);
		Logger.d("谷歌广告 ===CREATE_PLAYER =="+CREATE_PLAYER);
		
		Logger.d("谷歌广告 ===LEVEL5 =="+LEVEL5+"===LEVEL10 ===="+LEVEL10);
		Logger.d("谷歌广告 ===LEVEL15 =="+LEVEL15);
		Logger.d("谷歌广告 ===LEVEL20 =="+LEVEL20);
		
		// 初始化的时候调用安装渠道
		AdWordsConversionReporter.reportWithConversionId(activity,
				conversionId, FRISTINSTALL, "0.00",false);  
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
		Logger.d("UQAdGoogle eventName === "+eventName);
		// Event names that match no branch report nothing. Each matched branch reports with the
		// same fixed value "0.00" and false flag.
		if ("UQ_AD_LOGIN_EVENT".equals(eventName)) {
			
			AdWordsConversionReporter.reportWithConversionId(activity,
					conversionId, LOGIN, "0.00", false);  
			
		}else if ("UQ_AD_New_USER_GUIDE_EVENT".equals(eventName)) {
			
			AdWordsConversionReporter.reportWithConversionId(activity,
					conversionId, NEWPLAYERCOMPLETE, "0.00", false);  
			
		}else if ("UQ_AD_CREATE_PLAYER_EVENT".equals(eventName)){
			
			AdWordsConversionReporter.reportWithConversionId(activity,
					conversionId, CREATE_PLAYER, "0.00", false);  
			
		}else if ("UQ_AD_LEVEL_EVENT".equals(eventName)) {
			String tag = info.getTag();
			Logger.d("UQAdGoogle trackEvent tag === "+tag);
			// A null tag reports nothing.
			if (tag!=null && tag!="") {
				// Only the exact tags LEVEL5, LEVEL10, LEVEL15 and LEVEL20 are reported; a tag
				// such as "LEVEL7" or "level5" matches no branch and is ignored.
				if (tag.equals("LEVEL5")) {
					
					AdWordsConversionReporter.reportWithConversionId(activity,
							conversionId, LEVEL5, "0.00", false);
					
				}else if (tag.equals("LEVEL10")) {
					AdWordsConversionReporter.reportWithConversionId(activity,
							conversionId, LEVEL10, "0.00", false);
				}else if (tag.equals("LEVEL15")) {
					AdWordsConversionReporter.reportWithConversionId(activity,
							conversionId, LEVEL15, "0.00", false);
				}else if (tag.equals("LEVEL20")) {
					AdWordsConversionReporter.reportWithConversionId(activity,
							conversionId, LEVEL20, "0.00", false);
				}
			}
		}
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

}
