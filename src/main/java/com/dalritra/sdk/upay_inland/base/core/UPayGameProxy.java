/*
 * Declares the calls each channel implementation must provide so UPayGame can forward to it
 * without knowing the concrete class. UPayGame builds the implementation by reflection from a
 * class name in a properties asset, so the class needs an accessible no-argument constructor. The
 * instance is kept in a shared static field and these methods are called on it. Results travel
 * through the callback objects passed in, since every method here returns void except
 * checkIsRegisterJpush.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAntiAddiction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBind2Thrid;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameCallBack;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.CpInfo;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginRequest;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

/**
 * 每个渠道实现类都要实现此接口
 *
 */
public interface UPayGameProxy {

    /**
     * 初始化Application
     * 用于渠道初始化Application数据
     */
    public void initApplication(Context mContext);


    /**
     * UPayGame calls this with no exception handling, so anything thrown here reaches the app.
     */
    public void destoryApplication(Context mContext);



    /**
     * 初始化界面使用
     * 用于渠道sdk初始化使用
     */
    public void initActivity(Activity activity,UPayGameInit upayGameInit);

    /**
     * Called without any prior permission check and without the activity or callback being stored
     * in the global params.
     */
    public void initActivity(Activity activity, UPayGameInit upayGameInit,CpInfo cpInfoBean);


    /**
     * Exceptions from either overload are caught and only printed by UPayGame, so the game gets no
     * signal of failure.
     */
    public void submmitChannelData(ChannelBean channelBean);
    public void submmitChannelData(ChannelBean channelBean,int stateTag);





    /**
     * 用于登录
     */
    public void Login(Activity activity,UPayGameLogin upayGameLogin);

    /**
     * 用于注销
     */
    public void logout(Activity activity,UPayGameLogout upayGameLogout);

    /**
     * 用于退出游戏
     */
    public void exit(Activity activity,UPayGameExit upayGameExit);

    /**
     * 用于支付
     */
    public void pay(final Activity activity,
                    UserOrder ProductInfo, UPayGamePay upayGamePay);


    /**
     * The lifecycle methods are forwarded one to one from UPayGame, which passes along the
     * activity it receives and adds no state of its own.
     */
    public void onCreate(Activity activity);

    public void	onStop(Activity activity);

    public void	onDestroy(Activity activity);

    public void	onResume(Activity activity);

    public void	onPause(Activity activity);

    public void	onRestart(Activity activity);

    /**
     * requestCode, resultCode and data arrive unchanged from the game's activity.
     */
    public void	onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void	antiAddiction(String userId, Activity activity, UPayGameAntiAddiction antiAddiction);

    public void	realNameRegistration(String userId, Activity activity, UPayGameRealNameRegistration realNameRegistration);

    public void onBackPressed();

    public void onStart(Activity activity);

    /**
     * Reached directly, without the permission handling that UPayGame applies before Login.
     */
    public void loginByGooglePlus(Activity activity,UPayGameLogin upayGameLogin);

   //==============================googlegame服务==============================START================================================
    /**
     * Google game服务
     * 解锁一个成就
     * @param activity
     * @param achievementeID 成就id
     */
    public void  unlockGoogleAchievement(Activity activity, String achievementeID) ;

    /**
     * Google game服务
     * 递增一个成就
     * @param activity
     * @param achievementeID 成就id
     * @param stepNum 步长
     */
    public void  incremGoogleAchievement(Activity activity, String achievementeID, int stepNum) ;

    /**
     * Google game服务
     * 显示所有的成就列表
     * @param activity
     */
    public void  showAchievements(Activity activity) ;

    /**
     * Google game服务
     * 提交排行榜最高成绩
     * @param activity
     * @param leaderboardId 排行榜id
     * @param score 最高成绩
     */
    public void  submitScore(Activity activity, String leaderboardId, long score) ;

    /**
     * Google game服务
     * 显示排行榜
     * @param activity
     * @param leaderboardId 排行榜id
     */
    public void showLeaderboard(Activity activity,String leaderboardId) ;



    //==============================googlegame服务==============================END================================================

    //打开Naver Cafe社区
    public void openNaverCafe(Activity activity);

    // 加载联运信息流广告对接
    public void loadUnionAd(final Activity activity);

    //是否注册JpushSDK
    public boolean checkIsRegisterJpush();

    //设置是否执行JpushSDK的注册
    public void setRegisterJpushInWork(boolean isTrue);

    /**
     * serverClientId is passed through unchanged from the game.
     */
    public void loginByGoogleGameService(Activity activity, UPayGameLogin upayGameLogin, String serverClientId);

    //显示UQHelp的帮助和问题管理的管理器
    public void showUqHelpFAQs(Activity activity);

    //UQHelp专门的客服服务
    public void showUqHelpConversation(Activity activity);

    //UQHelp专门的指定FAQ话题管理器
    public void showUqHelpFAQSection(Activity activity, String key);

    //UQHelp显示单个FAQ
    public void showUqHelpSingleFAQ(Activity activity, String singleFaqID);

    //初始化UQHelp插件
    public void initUqHelpPlugin(Activity activity, String language);

    /**
     * UPayGame calls these three without catching exceptions, so an outcome reaches the game
     * either through the given callback or as a thrown exception.
     */
    public void deviceIdLogin(final Activity activity, final UPayGameLogin upayGameLogin);

    public void replaceDeviceToken(final Activity activity, final UpayGameCallBack upayGameCallBack);

    public void replaceGSUqUserIdToGPUqUserId(final Activity activity, final UPayGameLogin upayGameLogin);

    /**
     * UPayGame never calls bindLogin or visitorBind2Thrid through this interface, only through
     * AddextraInterface. They are therefore reached only when the channel class implements both
     * interfaces.
     */
    public void bindLogin(Activity activity, UPayGameLogin upayGameLogin, LoginRequest loginRequest);

    public void visitorBind2Thrid(Activity activity, UPayGameBind2Thrid upayGameBind2Thrid, LoginRequest loginRequest);

}
