/*
 * Loads the names of optional third-party plugin classes from a properties file and forwards the
 * app's calls to them by reflection, so the app runs whether or not each plugin is present.
 * getInstance stores the Activity. initPlugin then reads the plugin list through thirdSDKs, fills
 * classMap with one class name per known key and sets the matching flag. The Union and Elva
 * plugins are loaded and initialized at once, while the achievement and HelpShift classes are
 * resolved on first use. Each reflective method lookup and invocation sits in a try that catches
 * Exception and only prints it.
 */
package com.android.upay.interfaceUpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.upay.util.LogUtil;
import com.android.upay.util.Logger;
import com.android.upay.util.UQUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第三方SDK集成类
 */
public class ThirdSDKPlugin {
	 /**
	  * Achievement plugin class and its single shared instance, both filled lazily by the first
	  * lifecycle or event call that finds them null.
	  */
	 private Class<?> googlePlusAchievement;
	 private Object googleInstance;
	 /**
	  * Event map reused by every achievement and leaderboard call. Keys from earlier calls stay in
	  * it, so a showAchievements after submitScore still carries leaderboardId and score.
	  */
	 private HashMap<String, Object> hashMap;
	 /**
	  * Static so that thirdSDKs can read the properties file through the Activity most recently
	  * passed to getInstance.
	  */
	 private static Activity mActivity;
	 private HashMap<String, String> classMap;
	 private Properties props;
	 /**
	  * Set to true by initPlugin when a configured name matches the key. Nothing shown resets
	  * them, so a plugin seen once stays enabled for the process.
	  */
	 private boolean googleAchievementFlag = false;
	 private boolean naverCafe = false;
	 private boolean unionPlugin = false;
	 private boolean elvaPlugin = false;
	 private boolean helpShiftPlugin = false;
	 //	 下边为classmap的key，根据读取的配置文件进行设置
	 private final String GOOGLEPLUSACHIEVEMENT = "GooglePlusAchievement";
	 private final String NAVERCAFE = "NaverCafe";
	 private final String UNIONPLUGIN = "UnionPlugin";
	 private final String UQSOFTELVA = "CybelioElva";
	 private final String UQHELPSHIFTPLUGIN = "UqHelpShiftPlugin";
	 
	 /**
	  * Union plugin state is set only by initUnionAD; loadUnionAd relies on it and has no loader
	  * of its own.
	  */
	 private Class<?> unionPluginClass;
	 private Object unionPluginInstance;
	 /**
	  * Elva methods are called as static methods, so only the Class is kept and invoke receives
	  * null as its target.
	  */
	 private Class<?> elvaPluginClass;
	 private Class<?> uqHelpShiftPluginClass;
	 /**
	  * Raw plugin class names as read from configuration, in JSON array order.
	  */
	 private ArrayList<String> thirdSDKs;
	
	 
	 /**
	  * Forwards the host lifecycle event to the achievement plugin's no-argument onStart. A
	  * NoSuchMethodException or a failure inside the plugin is caught and printed.
	  */
	 public void onStart() {
		 if(googleAchievementFlag){
			 // When the class and instance are already cached nothing is reloaded. Otherwise the
			 // name is looked up in classMap and a new instance is built through getClazzInstance.
			 if(classMap != null && googlePlusAchievement != null && googleInstance != null){
				 
			 }else{
				 String name = classMap.get(GOOGLEPLUSACHIEVEMENT);
				 googlePlusAchievement = getClazz(name);
				 googleInstance = getClazzInstance(googlePlusAchievement);
			 }
			 try {
					Method method = googlePlusAchievement.getMethod("onStart");
					method.invoke(googleInstance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }
	 }
	 public void onStop() {
		 if(googleAchievementFlag){
			 if(googlePlusAchievement != null && googleInstance != null){
				 
			 }else{
				 String name = classMap.get(GOOGLEPLUSACHIEVEMENT);
				 googlePlusAchievement = getClazz(name);
				 googleInstance = getClazzInstance(googlePlusAchievement);
			 }
			 try {
					Method method = googlePlusAchievement.getMethod("onStop");
					method.invoke(googleInstance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }
	 }
	 public void onDestroy() {
		if(googleAchievementFlag){
			if(googlePlusAchievement != null && googleInstance != null){
				 
			 }else{
				 String name = classMap.get(GOOGLEPLUSACHIEVEMENT);
				 googlePlusAchievement = getClazz(name);
				 googleInstance = getClazzInstance(googlePlusAchievement);
			 }
			 try {
					Method method = googlePlusAchievement.getMethod("onDestroy");
					method.invoke(googleInstance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 }
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(googleAchievementFlag){
			if(googlePlusAchievement != null && googleInstance != null){
				 
			 }else{
				 String name = classMap.get(GOOGLEPLUSACHIEVEMENT);
				 googlePlusAchievement = getClazz(name);
				 googleInstance = getClazzInstance(googlePlusAchievement);
			 }
			 try {
					// The lookup needs exactly (int, int, Intent); invoke boxes the two ints and
					// unboxes them to the plugin's primitive parameters.
					Method method = googlePlusAchievement.getMethod("onActivityResult", int.class, int.class, Intent.class);
					method.invoke(googleInstance,requestCode,resultCode,data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 }		
	 public void onBackPressed() {
		if(googleAchievementFlag){
			if(googlePlusAchievement != null && googleInstance != null){
				 
			 }else{
				 String name = classMap.get(GOOGLEPLUSACHIEVEMENT);
				 googlePlusAchievement = getClazz(name);
				 googleInstance = getClazzInstance(googlePlusAchievement);
			 }
			 try {
					Method method = googlePlusAchievement.getMethod("onBackPressed");
					method.invoke(googleInstance);
					Logger.d("upay onBackPressed");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 }	
	 private ThirdSDKPlugin(Activity activity) {
		
	 }
	 private static ThirdSDKPlugin thirdSDKPlugin;
	
	 /**
	  * Lazily creates the single shared instance; the constructor ignores the Activity it
	  * receives.
	  */
	 public static ThirdSDKPlugin getInstance(Activity activity){
		 if(thirdSDKPlugin == null){
			 thirdSDKPlugin = new ThirdSDKPlugin(activity);
		 }
		 // Every call keeps its activity, so a recreated activity, not the destroyed first one,
		 // serves configuration and plugin initialization.
		 mActivity = activity;
		 return thirdSDKPlugin;
	 }
	 /**
	  * Must run after getInstance, since thirdSDKs needs mActivity to read the properties file. A
	  * null list leaves classMap untouched and every flag unchanged.
	  */
	 public void initPlugin(){
		//	classMap： key 为插件标识，value 是配置中的完整类名
		 thirdSDKs = thirdSDKs();
		 if(thirdSDKs == null)
			 return;
		 classMap = new HashMap<String, String>();
		 for(String str : thirdSDKs){
			 Logger.d("集合中获取的pluginName:"+str);
			 // Branches are checked in order and the first match wins, so a name containing two
			 // keys maps only to the earlier one. Names matching no key are skipped, and a later
			 // name for the same key overwrites the earlier class name.
			 if(str.contains(GOOGLEPLUSACHIEVEMENT)){
				 googleAchievementFlag = true;
				 classMap.put(GOOGLEPLUSACHIEVEMENT, str);
			 }else if(str.contains(NAVERCAFE)){
				 naverCafe = true;
				 classMap.put(NAVERCAFE, str);
			 }else if(str.contains(UNIONPLUGIN)){
				 unionPlugin = true;
				 classMap.put(UNIONPLUGIN, str);
			 }else if(str.contains(UQSOFTELVA)){
				 elvaPlugin = true;
				 classMap.put(UQSOFTELVA, str);
			 }else if(str.contains(UQHELPSHIFTPLUGIN)){
				 helpShiftPlugin = true;
				 classMap.put(UQHELPSHIFTPLUGIN, str);
			 }
		 }
		 Logger.d("classMap的最终值:"+classMap.toString());
		 
		 Logger.d(TAG+"initPlugin--->");
		 LogUtil.showLog(TAG,"initPlugin--->");
		 Logger.d("unionPlugin:"+unionPlugin+"--googleAchievementFlag:"+googleAchievementFlag
				 +"--naverCafe:"+naverCafe+"--ElvaPlugin:"+elvaPlugin+"--helpShiftPlugin:"+helpShiftPlugin);
		 
		 // Only Union and Elva start eagerly here; the achievement and HelpShift classes are
		 // resolved when first used.
		 initUnionAD(mActivity);
		 initElvaPlugin(mActivity);
	 }
	/**
	 * GooglePlus 成就
	 */
	 @SuppressWarnings("unchecked")
	public void doEvent(Activity activity, HashMap<String, Object> hashMap){
		// Shared path for all achievement and leaderboard calls. It resolves the plugin if needed
		// and passes the whole event map to initGoogleAchievement, which receives eventType along
		// with any keys left from earlier calls. When the flag is false the call does nothing.
		try {
			if(googleAchievementFlag){
				if(googlePlusAchievement != null && googleInstance != null){
				}else{
					String name = classMap.get(GOOGLEPLUSACHIEVEMENT);
					googlePlusAchievement = getClazz(name);
					googleInstance = getClazzInstance(googlePlusAchievement);
				}
				Method initGoogleAchievement = googlePlusAchievement.getMethod("initGoogleAchievement", Activity.class,HashMap.class);
				initGoogleAchievement.invoke(googleInstance,activity,hashMap);
			}
			
		} catch (Exception e) {
			System.out.println("com.cybelio.googleplus.achievement.GooglePlusAchievement 找不到::" + e.toString());
			e.printStackTrace();
		}
	}	
	 //增量成就内部事件触发
	 public void incremGoogleAchievement(Activity activity, String achievementId, int incremNum){
		// Puts eventType incremGoogleAchievement with the id and step, then forwards the shared
		// map. For example, achievementId "a1" with incremNum 5 stores 5 boxed as an Integer.
		if (hashMap == null) {
			hashMap = new HashMap<String, Object>();
		}
		hashMap.put("eventType", "incremGoogleAchievement");
		hashMap.put("achievementId", achievementId);
		hashMap.put("incremNum", incremNum);
		doEvent(activity,hashMap);
	 }
	 //解锁成就
	 public void unlockGoogleAchievement(Activity activity, String achievementId){
		if (hashMap == null) {
			hashMap = new HashMap<String, Object>();
		}
		hashMap.put("eventType", "unlockAchievement");
		hashMap.put("achievementId", achievementId);
		doEvent(activity,hashMap);
	 }
	 //显示成就
	 public void showAchievements(Activity activity){
		if (hashMap == null) {
			hashMap = new HashMap<String, Object>();
		}
		hashMap.put("eventType", "showAchievements");
		doEvent(activity,hashMap);
	 }
	 //提交排行榜分数
	 public void submitScore(Activity activity, String leaderboardId, long score){
		if (hashMap == null) {
			hashMap = new HashMap<String, Object>();
		}
		hashMap.put("eventType", "submitScore");
		hashMap.put("leaderboardId", leaderboardId);
		// The long score is boxed to a Long, so the plugin receives a Long rather than an Integer
		// under this key.
		hashMap.put("score", score);
		doEvent(activity,hashMap);
	 }
	 //显示排行榜
	 public void showLeaderboard(Activity activity, String leaderboardId){
		if (hashMap == null) {
			hashMap = new HashMap<String, Object>();
		}
		hashMap.put("eventType", "showLeaderboard");
		hashMap.put("leaderboardId", leaderboardId);
		doEvent(activity,hashMap);
	 }
	/**
	 * 初始化和启动 NaverCafe
	 */
	@SuppressWarnings("unchecked")
	public void openNaverCafe(Activity activity){
		// The NaverCafe class is resolved again on every call and initNaverCafe is invoked
		// statically with the given Activity; nothing is cached.
		try {
			if(classMap != null && naverCafe){
				String name = classMap.get(NAVERCAFE);
				Class<?> naverCafeClass = getClazz(name);
				Method initNaverCafe = naverCafeClass.getMethod("initNaverCafe", Activity.class);
				initNaverCafe.invoke(null,activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	 
	/**
	 * 初始化 Elva 帮助
	 */
	@SuppressWarnings("unchecked")
	public void initElvaPlugin(Activity activity){
		// Resolves and caches the Elva class, then calls its static initCybeLioElva. When the flag
		// is off, the field stays null.
		try {
		 if(classMap != null && elvaPlugin){
               elvaPluginClass = getClazz(classMap.get(UQSOFTELVA));
			   Method initCybeLioElva = elvaPluginClass.getMethod("initCybeLioElva", Activity.class);
			   initCybeLioElva.invoke(null,activity);
			   Logger.d(TAG+"initElvaPlugin--->"+"初始化成功");
		   }
		} catch (Exception e) {
		   Logger.d("Elva 异常:"+e.toString());  
		   e.printStackTrace();
		}
   }  
   /**
    * 初始化 Union 广告
    */
  @SuppressWarnings("unchecked")
  public void initUnionAD(Activity activity){
	  // Creates one Union instance and calls initsdk on it. The instance is kept for later
	  // loadUnionAd calls.
	  try {
         if(classMap != null && unionPlugin){
                 unionPluginClass = getClazz(classMap.get(UNIONPLUGIN));
                 unionPluginInstance = getClazzInstance(unionPluginClass);
                 Method initsdk = unionPluginClass.getMethod("initsdk",Activity.class);
                 initsdk.invoke(unionPluginInstance,activity);  
                 Logger.d(TAG+"initUnionAD--->"+"初始化成功");
           }
	  } catch (Exception e) {
		  Logger.d("union 异常:"+e.toString());
		  e.printStackTrace();
	  }
  }
 /**
  * 显示 Union 广告
  * @param activity
  */
 @SuppressWarnings("unchecked")
 public void loadUnionAd(Activity activity){
     // Uses the class and instance cached by initUnionAD. If either is null, the failure is caught
     // and only printed.
     try {
         if(classMap != null && unionPlugin){
                 Method loadUnionAd = unionPluginClass.getMethod("loadUnionAd");
                 loadUnionAd.invoke(unionPluginInstance);  
                 Logger.d(TAG+"showUnionAD--->"+"显示Union广告成功");
          }
    } catch (Exception e) {
   	 e.printStackTrace();
    }
 }
/**
 * 显示 Elva
 */
@SuppressWarnings("unchecked")
public void showElva(String gameName,String userName,String userId,String serverId,String vip){
	   // Works only after initElvaPlugin has set elvaPluginClass; otherwise the lookup fails
	   // inside the try and is only printed. The same holds for the other Elva methods below.
	   try {
	           Method showElvaConversation = elvaPluginClass.getMethod("showElva", String.class,String.class,String.class,String.class,String.class);
	           showElvaConversation.invoke(null, gameName,userName,userId,serverId,vip);
	           Logger.d(TAG+"showElva--->"+"成功");
	   } catch (Exception e) {
		   e.printStackTrace();
	   }
}
 /**
  * 显示 showElvaConversation
  */
 @SuppressWarnings("unchecked")
 public void showElvaChatService(String serverId){
	    try {
	            Method showElvaConversation = elvaPluginClass.getMethod("showElvaConversation", String.class);
	            showElvaConversation.invoke(null,serverId);  
	            Logger.d(TAG+"showElvaConversation--->"+"成功");
	   } catch (Exception e) {
		   e.printStackTrace();
	   }
 }
 /**
  * 显示 showElvaFAQList
  */
 @SuppressWarnings("unchecked")
 public void showElvaFAQList(){
    try {
          Method showElvaFAQList = elvaPluginClass.getMethod("showElvaFAQList");
          showElvaFAQList.invoke(null);  
          Logger.d(TAG+"showElvaFAQList--->"+"成功");
   } catch (Exception e) {
	 e.printStackTrace();
   }
}
 /**
  * 设置语言为 lang
  * @param lang 界面语言
  */
 @SuppressWarnings("unchecked")
 public void setElvaLanguage(String lang){
 	// The language string is passed unchanged to the static setElvaLanguage.
 	try {
 		Method setElvaLanguage = elvaPluginClass.getMethod("setElvaLanguage", String.class);
 		setElvaLanguage.invoke(null, lang);  
 		Logger.d(TAG+"setElvaLanguage--->"+"成功");
 	} catch (Exception e) {
 	  e.printStackTrace();
 	}
 }
/**
 * 根据类名获取Class，找不到时返回null
 */
private Class<?> getClazz(String name){
	// Class.forName resolves the name through this class's loader. Only ClassNotFoundException is
	// turned into a null result here.
	Class<?> clazz = null;
	try {
		Logger.d("class 的 name:"+name);
		clazz = Class.forName(name);

	} catch (ClassNotFoundException e) {
		e.printStackTrace();
	}
	return clazz;
}
/**
 * 用无参构造方法创建实例，失败时返回null
 */
private Object getClazzInstance(Class<?> clazz){
	// Requires a public no-argument constructor. Any failure, including a null class, yields null
	// instead of an exception.
	Object combinPlugin = null;
	try {
		combinPlugin = clazz.getConstructor().newInstance();
	} catch (Exception e) {
		e.printStackTrace();
	}
	return combinPlugin;
}
/**
 * 从配置文件中获取第三方SDK集合，出错时返回null
 */
public ArrayList<String> thirdSDKs(){
	// Reads the properties file once and caches it in props. Returns null when the file is absent
	// or parsing fails, and an empty list when the ThirdSDKplugin entry is empty.
	ArrayList<String> list = null;
	try {
	    if (props == null) {
				props = UQUtils.getProperties(mActivity, "thirdSDKplugin.properties");
		}
        Logger.d("thirdSDKplugin: props: " + props);
        if(props == null){
			return null;
		}
		// The entry must be a JSON array of objects, each holding pluginName; for example,
		// [{"pluginName":"a.b.UnionPlugin"}] gives the list [a.b.UnionPlugin]. An object without
		// pluginName makes getString throw, and the whole result becomes null.
		String result = (String) props.get("ThirdSDKplugin");
        Logger.d(TAG+"thirdSDKplugin.properties == "+result);
        list = new ArrayList<String>();
        if (!TextUtils.isEmpty(result)) {
			JSONArray array = new JSONArray(result);
			int length = array.length();
			JSONObject obj = null;
			for(int i = 0;i < length;i++){
				obj = array.getJSONObject(i);
				String pluginName = obj.getString("pluginName");
				Logger.d(TAG + "pluginName::" + pluginName);
				list.add(pluginName);
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	return list;
}
	/***************************************helpshift*******************************************/
	/**
	 * 初始化 HelpShift Plugin
	 * 
	 * @param activity
	 * @param language
	 */
	@SuppressWarnings("unchecked")
	public void initUqHelpPlugin(final Activity activity,
			String language) {
		// The HelpShift class is resolved by whichever HelpShift method runs first and is then
		// reused. All its methods are called statically with a null target.
		try {
			// When the flag is false the class stays null, so the getMethod call fails inside the
			// try and is only printed.
			if(uqHelpShiftPluginClass == null && helpShiftPlugin){
				uqHelpShiftPluginClass = getClazz(classMap.get(UQHELPSHIFTPLUGIN));
			}
			Method initUqHelpShiftPlugin = uqHelpShiftPluginClass
				.getMethod("initUqHelpShiftPlugin",Activity.class,String.class);
			initUqHelpShiftPlugin.invoke(null,activity,language);
			Logger.d(TAG+"initUqHelpShiftPlugin--->"+"初始化成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示FAQs点的帮助
	 * 
	 * @param activity
	 */
	public void showUqHelpFAQs(Activity activity) {
		// Uses the same lazy resolution as initUqHelpPlugin, then calls showUqHelpShiftFAQs with
		// the Activity.
		try {
			if(uqHelpShiftPluginClass == null && helpShiftPlugin){
				uqHelpShiftPluginClass = getClazz(classMap.get(UQHELPSHIFTPLUGIN));
			}
			Method uqHelpShiftFAQs = uqHelpShiftPluginClass.getMethod("showUqHelpShiftFAQs",Activity.class);
			uqHelpShiftFAQs.invoke(null,activity);
			Logger.d(TAG+"showUqHelpShiftFAQs--->"+"成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进入聊天服务对话
	 * 
	 * @param activity
	 */
	public void showUqHelpConversation(Activity activity) {
		try {
			if(uqHelpShiftPluginClass == null && helpShiftPlugin){
				uqHelpShiftPluginClass = getClazz(classMap.get(UQHELPSHIFTPLUGIN));
			}
			Method uqHelpShiftConversation = uqHelpShiftPluginClass.getMethod("showUqHelpShiftConversation", Activity.class);
			uqHelpShiftConversation.invoke(null,activity);
			Logger.d(TAG+"showUqHelpShiftConversation--->"+"成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示 FAQ Section （显示帮助中的具体对应的类型的问题）
	 * 
	 * @param activity
	 * @param sectionId
	 *            SectionID 类型标识符
	 */
	public void showUqHelpFAQSection(Activity activity, String sectionId) {
		// sectionId is passed through unchanged as the second String argument.
		try {
			if(uqHelpShiftPluginClass == null && helpShiftPlugin){
				uqHelpShiftPluginClass = getClazz(classMap.get(UQHELPSHIFTPLUGIN));
			}
			Method uqHelpShiftFAQSection= uqHelpShiftPluginClass.getMethod("showUqHelpShiftFAQSection", Activity.class,String.class);
			uqHelpShiftFAQSection.invoke(null,activity,sectionId);
			Logger.d(TAG+"showUqHelpShiftFAQSection--->"+"成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示 Single FAQ
	 * 
	 * @param activity
	 * @param singleFaqId
	 *            FAQID
	 */
	public void showUqHelpSingleFAQ(Activity activity, String singleFaqId) {
		try {
			if(uqHelpShiftPluginClass == null && helpShiftPlugin){
				uqHelpShiftPluginClass = getClazz(classMap.get(UQHELPSHIFTPLUGIN));
			}
			Method uqHelpShiftSingleFAQ = uqHelpShiftPluginClass.getMethod("showUqHelpShiftSingleFAQ", Activity.class,String.class);
			uqHelpShiftSingleFAQ.invoke(null,activity,singleFaqId);
			Logger.d(TAG+"showUqHelpShiftSingleFAQ--->"+"成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * An instance field initialized before any constructor body runs, so its place at the end of
	 * the class does not affect the log calls above.
	 */
	private final String TAG = "ThirdSDKPlugin-->";
}
