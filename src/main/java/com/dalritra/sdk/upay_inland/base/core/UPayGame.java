/*
 * Forwards a game's SDK calls to one channel implementation that is picked at runtime.
 * initApplication reads a class name and payStyle from the UPayinland.properties asset, builds
 * that class by reflection as a UPayGameProxy and stores it in the shared static
 * UPayGameGloableParams.newInstance. Most other methods call straight through that field, so
 * initApplication must run before them. initActivity and login first compare the device API level
 * and the app's target SDK against API 23 and may start a permission activity instead of calling
 * the channel. Optional features reach the channel through AddextraInterface, and logging goes
 * through a LogHelper method looked up by reflection once per class load.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAntiAddiction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBind2Thrid;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameCallBack;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameGetPrice;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.permission.PermissionCheckActivity;
import com.dalritra.sdk.upay_inland.base.core.permission.PermissionFloatViewActivity;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.CpInfo;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginRequest;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Instances carry no channel state of their own: the channel, activities and callbacks live in
 * static fields of UPayGameGloableParams, and payStyle is static here, so every UPayGame instance
 * sees the same values.
 */
public class UPayGame {



    private static String PAY_GOOGLE = "googlePlay";


    /**
     * Resolved once in the static block below. out invokes it with a null receiver, which only
     * works if the looked-up method is static.
     */
    private static Class<?> logHelperClass ;
    private static Method method ;


    static {

        // If the class or its out(Object, Object) method cannot be found, the exception is only
        // printed and method stays null. Each later out call then throws inside its own try and
        // prints a stack trace instead of logging.
        try {
            logHelperClass =  Class.forName("com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper");
            method = logHelperClass.getDeclaredMethod("out", java.lang.Object.class,java.lang.Object.class
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void out(java.lang.Object tag,java.lang.Object msg) {
        try {
            // setAccessible lets the call succeed even if out is not public in LogHelper.
            // Repeating it on every call has no further effect after the first.
            method.setAccessible(true);
            method.invoke(null,tag,msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     *
     * 初始Application加载：
     *
     * 1.加载配置文件
     * 2.创建渠道实现类实例
     *
     */
    public void initApplication(Context context) {

        try {
            out("UPayGame>---initApplication>---", "");
            // Null when the asset is missing or unreadable, or when it has no channelImpl key. In
            // that case no channel is created and newInstance keeps whatever value it already had.
            String className = initChannelImpl(context);
            if (null != className) {
                Class<?> channelImpl = Class.forName(className);
                // The named class needs an accessible no-argument constructor and must implement
                // UPayGameProxy. A missing class, a failed construction or a wrong type is caught
                // below and only printed.
                UPayGameGloableParams.newInstance = (UPayGameProxy) channelImpl.newInstance();
                // This runs only after the instance is stored globally, so code inside the
                // channel's initApplication can already reach it through UPayGameGloableParams.
                UPayGameGloableParams.newInstance.initApplication(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * There is no try here, so any exception from the channel, or from an unset newInstance,
     * reaches the caller.
     */
    public void destoryApplication(Context context) {

        UPayGameGloableParams.newInstance.destoryApplication(context);
    }

    public void initActivity(Activity activity, UPayGameInit init) {

        out("UPayGame>---initActivity>---", "");
        try {
            // Both values are stored before the branch, so they are set on every path, including
            // the one that only starts an activity and does not call the channel here.
            UPayGameGloableParams.gameActivity = activity;
            UPayGameGloableParams.init = init;
            // getApplicationInfo can throw NameNotFoundException. It is caught below and reported
            // through init.onInitFailed.
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0);
            // Runtime permissions apply only when the device runs API 23 (M) or later and the app
            // also targets 23 or later. For example, a targetSdkVersion of 22 on an API 30 device
            // goes straight to channel initialization.
            int targetSdkVersion = appInfo.targetSdkVersion;
            //判断android系统版本大于等于6.0，并且编译版本也大于等于6.0才进行动态授权
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
                String isUSDKPermissionCheck = UPayGameChannelHelper.getIsUSDKPermissionCheck(activity);
                System.out.println("isUSDKPermissionCheck" + isUSDKPermissionCheck);

                // A null or empty flag initializes the channel directly, as a value other than
                // "true" does.
                if (!TextUtils.isEmpty(isUSDKPermissionCheck)) {
                    // Only the exact, case-sensitive value "true" starts PermissionCheckActivity.
                    // On that path the channel's initActivity is not called here.
                    if (isUSDKPermissionCheck.equals("true")) {
                        //需要依赖uSDK的权限检测
                        out("UPayGame>---initActivity>---", "依赖Acme check,编译版本>=23");
                        Intent intent = new Intent(activity, PermissionCheckActivity.class);
                        activity.startActivity(intent);
                    } else {
                        //不依赖uSDK的权限检测，直接初始化
                        out("UPayGame>---initActivity>---", "不依赖Acme check,编译版本>=23");
                        UPayGameGloableParams.newInstance.initActivity(activity, init);
                    }
                } else {
                    UPayGameGloableParams.newInstance.initActivity(activity, init);
                }

            } else {
                //系统版本或编译版本低于6.0，直接初始化
                out("UPayGame>---initActivity>---", "非6.0，编译版本<=23");
                UPayGameGloableParams.newInstance.initActivity(activity, init);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the lookup, the helper or the channel is reported once through
            // onInitFailed. init must be non-null, or this handler throws itself.
            init.onInitFailed();
        }


    }

    /**
     * This overload skips the version and permission checks and does not store the activity or
     * callback globally; it only forwards CpInfo to the channel.
     */
    public void initActivity(Activity activity, UPayGameInit init ,CpInfo cpInfoBean) {

        out("UPayGame>---initActivity>cpinfo---", "");
        try {
            UPayGameGloableParams.newInstance.initActivity(activity, init,cpInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
            init.onInitFailed();
        }


    }


    /**
     * Static, so it is shared by all instances. It stays null until initChannelImpl loads a
     * properties file with a payStyle key, and getDefaultCurrency reads it.
     */
    private static String payStyle=null;
    private String initChannelImpl(Context context) {

        out("UPayGame>---initChannelImpl>---", "");
        Properties properties = new Properties();
        String channelImp = null;
        try {
            // A missing asset throws here and is caught below, which makes the method return null.
            InputStream in = context.getAssets().open(
                    "UPayinland.properties");
            // The finally block closes the stream even when load fails.
            try {
                properties.load(in);
            } finally {
                in.close();
            }

            // A file without a payStyle key leaves this null, which makes getDefaultCurrency
            // return 0.
            payStyle=properties.getProperty("payStyle");
            out("UPayGame>---initChannelImpl>---","渠道实现类全称：" + properties.getProperty("channelImpl") +
                    " payStyle: " + payStyle);
            channelImp = properties.getProperty("channelImpl");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return channelImp;

    }

    public void login(final Activity activity, final UPayGameLogin upayGameLogin) {

        // Stored before the permission branch, so the float-view path, which starts an activity
        // without calling the channel, still has both values in the global params.
        UPayGameGloableParams.login = upayGameLogin;
        UPayGameGloableParams.loginActivity = activity;
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0);
            int targetSdkVersion = appInfo.targetSdkVersion;
            //判断android系统版本大于等于6.0，并且编译版本也大于等于6.0才进行动态授权
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
                out("UPayGame>---initActivity>---", "登录check权限,编译版本>=23");
                String isUSDKPermissionCheck = UPayGameChannelHelper.getIsUSDKPermissionCheck(activity);
                // Only the exact value "false" opens the float view; "true", null, empty or any
                // other value goes straight to the channel login. In initActivity it is "true"
                // that opens the check.
                if ("false".equals(isUSDKPermissionCheck)) {
                    // Built from the stored loginActivity, which at this point is the same
                    // activity that was passed in.
                    Intent intent = new Intent(UPayGameGloableParams.loginActivity, PermissionFloatViewActivity.class);
                    intent.setFlags(789);
                    UPayGameGloableParams.loginActivity.startActivity(intent);
                } else {
                    out("UPayGame>---initActivity>---", "依赖Acme check");
                    UPayGameGloableParams.newInstance.Login(activity, upayGameLogin);
                }
            } else {
                //系统版本或编译版本低于6.0，直接登录
                out("UPayGame>---initActivity>---", "编译版本<23");
                UPayGameGloableParams.newInstance.Login(activity, upayGameLogin);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a failed package lookup, is reported through onLoginFailed.
            upayGameLogin.onLoginFailed();
        }
    }
    /**
     * Exceptions from the channel are printed and swallowed, and no callback reports them to the
     * caller.
     */
    public void submmitChannelData(ChannelBean channelBean) {

        try {
            UPayGameGloableParams.newInstance.submmitChannelData(channelBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void submmitChannelData(ChannelBean channelBean,int stateTag) {
        try {
            UPayGameGloableParams.newInstance.submmitChannelData(channelBean,stateTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only exceptions thrown while calling the channel's logout turn into onLogoutFail.
     */
    public void logout(Activity activity, UPayGameLogout upayGameLogout) {
        try {
            UPayGameGloableParams.newInstance.logout(activity, upayGameLogout);
        } catch (Exception e) {
            e.printStackTrace();
            upayGameLogout.onLogoutFail();
        }
    }

    /**
     * There is no try here, so an exception from the channel reaches the caller and upayGameExit
     * is not notified.
     */
    public void exit(Activity activity, UPayGameExit upayGameExit) {
        UPayGameGloableParams.newInstance.exit(activity, upayGameExit);
    }

    /**
     * Only exceptions thrown synchronously by the channel's pay turn into onPayFail.
     */
    public void pay(Activity activity,  UserOrder userOrder,
                    UPayGamePay upayGamePay) {

        try {
            UPayGameGloableParams.newInstance.pay(activity, userOrder, upayGamePay);
        } catch (Exception e) {
            e.printStackTrace();
            upayGamePay.onPayFail();
        }
    }


    /**
     * This and the lifecycle forwards below have no try, so a channel exception, or a channel that
     * was never set, reaches the calling activity.
     */
    public void onCreate(Activity activity) {

        //调用渠道实现

        UPayGameGloableParams.newInstance.onCreate(activity);
    }

    public void	onStop(Activity activity) {
        UPayGameGloableParams.newInstance.onStop(activity);
    }

    public void	onDestroy(Activity activity) {
        UPayGameGloableParams.newInstance.onDestroy(activity);
    }

    public void	onResume(Activity activity) {
        UPayGameGloableParams.newInstance.onResume(activity);
    }

    public void	onPause(Activity activity) {
        UPayGameGloableParams.newInstance.onPause(activity);
    }

    public void	onRestart(Activity activity) {
        UPayGameGloableParams.newInstance.onRestart(activity);
    }

    public void	onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UPayGameGloableParams.newInstance.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void	antiAddiction(String userId, Activity activity, UPayGameAntiAddiction antiAddiction) {
        UPayGameGloableParams.newInstance.antiAddiction(userId, activity, antiAddiction);
    }

    public void	realNameRegistration(String userId, Activity activity, UPayGameRealNameRegistration realNameRegistration) {
        UPayGameGloableParams.newInstance.realNameRegistration(userId, activity, realNameRegistration);
    }

    /**
     * Depends only on whether a payStyle key was loaded; the activity is not used. For example, a
     * properties file with payStyle set to any value returns 1, and one without the key, or a call
     * before initApplication, returns 0.
     */
    public int getDefaultCurrency(Activity activity){
        if(payStyle==null)
            return 0;
        else
            return 1;
    }

    /**
     * The channel must implement AddextraInterface, because the cast has no instanceof guard and
     * no try around it.
     */
    public void getGooglePrice(final Activity activity, final UpayGameGetPrice callback, final ArrayList<String> productIds)
    {
        out("UPayGame>---getGooglePrice>---", "获取商品定价列表");
        out("UPayGame>---getGooglePrice>---payStyle:", payStyle);
        ((AddextraInterface)UPayGameGloableParams.newInstance).getGooglePrice(activity,callback,productIds);

    }

    public void setAction(final Activity activity, final UPayGameAction action)
    {
      try {
          // The instanceof guard makes this a no-op for channels without AddextraInterface, and
          // the caller gets no callback in that case.
          if ( UPayGameGloableParams.newInstance instanceof AddextraInterface) {
              ((AddextraInterface) UPayGameGloableParams.newInstance).setAction(activity, action);
          }
      }catch (Exception e){
          e.printStackTrace();
      }
    }

    public void openUserCenter(final Activity activity)
    {
        try {
            if ( UPayGameGloableParams.newInstance instanceof AddextraInterface) {
                ((AddextraInterface) UPayGameGloableParams.newInstance).openUserCenter(activity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onNewIntent(Intent intent)
    {
        try {
            if ( UPayGameGloableParams.newInstance instanceof AddextraInterface) {
                ((AddextraInterface) UPayGameGloableParams.newInstance).onNewIntent(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void bindLogin(final Activity activity, final UPayGameLogin upayGameLogin,final LoginRequest loginRequest) {

        try {
            // A channel without AddextraInterface neither logs in nor calls upayGameLogin, so the
            // caller receives no result at all.
            if ( UPayGameGloableParams.newInstance instanceof AddextraInterface) {
                ((AddextraInterface) UPayGameGloableParams.newInstance).bindLogin(activity, upayGameLogin,loginRequest);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void visitorBind2Thrid(final Activity activity, final UPayGameBind2Thrid upayGameBind2Thrid,final LoginRequest loginRequest) {

        try {
            // As with bindLogin, nothing happens and upayGameBind2Thrid is never called unless the
            // channel implements AddextraInterface.
            if ( UPayGameGloableParams.newInstance instanceof AddextraInterface) {
                ((AddextraInterface) UPayGameGloableParams.newInstance).visitorBind2Thrid(activity, upayGameBind2Thrid, loginRequest);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //==============================googlegame服务相关功能，包括成就、排行榜=======================START

    /**
     * Google game服务
     * 解锁一个成就
     * @param activity
     * @param achievementeID 成就id
     */
    public void unlockGoogleAchievement(Activity activity, String achievementeID) {
        // Achievement and leaderboard calls pass IDs, step counts and scores through unchanged;
        // nothing is validated here.
        UPayGameGloableParams.newInstance.unlockGoogleAchievement( activity,  achievementeID);
    }

    /**
     * Google game服务
     * 显示所有的成就列表
     * @param activity
     */
    public void  showAchievements(Activity activity) {
        UPayGameGloableParams.newInstance.showAchievements(activity);
    }

    /**
     * Google game服务
     * 递增一个成就
     * @param activity
     * @param achievementeID 成就id
     * @param stepNum 步长
     */
    public void  incremGoogleAchievement(Activity activity, String achievementeID, int stepNum) {
        UPayGameGloableParams.newInstance.incremGoogleAchievement(activity, achievementeID, stepNum);
    }

    /**
     * Google game服务
     * 提交排行榜最高成绩
     * @param activity
     * @param leaderboardId 排行榜id
     * @param score 最高成绩
     */
    public void  submitScore(Activity activity,String leaderboardId,long score) {
        UPayGameGloableParams.newInstance.submitScore(activity, leaderboardId, score);
    }

    /**
     * Google game服务
     * 显示排行榜
     * @param activity
     * @param leaderboardId 排行榜id
     */
    public void showLeaderboard(Activity activity, String leaderboardId) {
        UPayGameGloableParams.newInstance.showLeaderboard(activity, leaderboardId);

    }

    //打开Naver Cafe社区
    public void openNaverCafe(Activity activity) {
        UPayGameGloableParams.newInstance.openNaverCafe(activity);
    }

    public void onBackPressed() {

        UPayGameGloableParams.newInstance.onBackPressed();

    }

    public void onStart(Activity activity) {
        UPayGameGloableParams.newInstance.onStart(activity);

    }

    //google服务的登录。
    private int loginByGoogle = 456;
    public void loginByGooglePlus(Activity activity,UPayGameLogin upayGameLogin) {

        // Unlike login, this skips the API level and permission checks and does not store the
        // activity or callback globally.
        UPayGameGloableParams.newInstance.loginByGooglePlus(activity,upayGameLogin);

    }

    // 加载联运信息流广告对接
    public void loadUnionAd(final Activity activity) {
        UPayGameGloableParams.newInstance.loadUnionAd(activity);
    }

    //是否注册JpushSDK
    public boolean checkIsRegisterJpush() {
        // Returns whatever the channel reports. If the channel throws, the exception reaches the
        // caller and there is no default value.
        return UPayGameGloableParams.newInstance.checkIsRegisterJpush();
    }

    //设置是否执行JpushSDK的注册
    public void setRegisterJpushInWork(boolean isTrue) {
        UPayGameGloableParams.newInstance.setRegisterJpushInWork(isTrue);
    }

    public void loginByGoogleGameService(Activity activity, UPayGameLogin upayGameLogin, String serverClientId) {
        UPayGameGloableParams.newInstance.loginByGoogleGameService(activity, upayGameLogin, serverClientId);
    }

    //显示UQHelp的帮助和问题管理的管理器
    public void showUqHelpFAQs(Activity activity) {
        UPayGameGloableParams.newInstance.showUqHelpFAQs(activity);
    }

    //UQHelp专门的客服服务
    public void showUqHelpConversation(Activity activity) {
        UPayGameGloableParams.newInstance.showUqHelpConversation(activity);
    }

    //UQHelp专门的指定FAQ话题管理器
    public void showUqHelpFAQSection(Activity activity, String key) {
        UPayGameGloableParams.newInstance.showUqHelpFAQSection(activity, key);
    }

    //UQHelp显示单个FAQ
    public void showUqHelpSingleFAQ(Activity activity, String singleFaqID) {
        UPayGameGloableParams.newInstance.showUqHelpSingleFAQ(activity, singleFaqID);
    }

    //初始化UQHelp插件
    public void initUqHelpPlugin(Activity activity, String language) {
        UPayGameGloableParams.newInstance.initUqHelpPlugin(activity, language);
    }

    /**
     * Device-ID login and the two replace calls hand their callbacks straight to the channel,
     * which alone decides whether and when they are invoked.
     */
    public void deviceIdLogin(final Activity activity, final UPayGameLogin upayGameLogin) {
        UPayGameGloableParams.newInstance.deviceIdLogin(activity, upayGameLogin);
    }

    public void replaceDeviceToken(final Activity activity, final UpayGameCallBack upayGameCallBack) {
        UPayGameGloableParams.newInstance.replaceDeviceToken(activity, upayGameCallBack);

    }

    public void replaceGSUqUserIdToGPUqUserId(final Activity activity, final UPayGameLogin upayGameLogin) {
        UPayGameGloableParams.newInstance.replaceGSUqUserIdToGPUqUserId(activity, upayGameLogin);
    }

}
