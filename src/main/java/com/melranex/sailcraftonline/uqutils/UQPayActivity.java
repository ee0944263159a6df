/*
 * Connects a Unity game to a payment and account SDK (UPayGameSDK) and an ad-tracking SDK
 * (UQAdSDK) from the game's main Activity. The public methods start SDK operations, most of them
 * inside runnables posted to the UI thread. They read request data from static holders such as
 * PayData, ChannelData, GlobalParams and TrackEventParams. SDK callbacks answer by sending a
 * string, often hand-built JSON, to the Unity object named by UnityObjectName through
 * UnitySendMessage. onCreate sets thisActivity and then init starts both SDKs; the payment SDK's
 * success callback sets isInitSuccess, and the ad SDK's init result sets hasInitUQAdSDK. Lifecycle
 * overrides forward an event to an SDK only once its flag is set, and initChannelInfo,
 * loginByDeviceId and login do nothing until isInitSuccess is true.
 */
package com.melranex.sailcraftonline.uqutils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.uq.ad.plugin.core.UQAdSDK;
import com.android.uq.ad.plugin.core.bean.UQEvent;
import com.tencent.bugly.crashreport.CrashReport;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAntiAddiction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameCallBack;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameGetPrice;
import com.dalritra.sdk.upay_inland.base.core.util.ConstantValues;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class UQPayActivity extends UnityPlayerActivity {

    /**
     * Log tag used by setDebugMode and the customer-service methods.
     */
    private static final String TAG = "UQPay";
    /**
     * Every UnitySendMessage in this class targets this object name, so changing it redirects all
     * callbacks and CommonLog reports at once. Each method name sent, such as OnLogin or
     * OnPaySuccess, is expected on that object.
     */
    private static String UnityObjectName = "SDKBridge";

    /**
     * Static so that methods running inside runnables and callbacks can reach the most recently
     * created instance. It is assigned in onCreate before init(), which relies on it, and cleared
     * when that instance is destroyed.
     */
    public static UQPayActivity thisActivity = null;

    /**
     * Filled only by initChannelInfo on the UI thread. It stays empty until that runs after a
     * successful init.
     */
    String channelId = "";
    /**
     * Set on the first initUqHelper call, so the help plugin is initialised at most once per
     * instance. It is only touched on the UI thread through the open* methods.
     */
    private boolean hasInitUqHelper;
    /**
     * Holds the value initUQAdSDK returned. Lifecycle forwards and trackEvent skip the ad SDK
     * while it is false, which also covers the case where init threw before assigning it.
     */
    private boolean hasInitUQAdSDK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // super.onCreate is inside this try, so an exception from it, from crash-report setup or
        // from Unity3dHelper.init is only reported to Unity as CommonLog, and execution continues
        // to init().
        try {
            super.onCreate(savedInstanceState);
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            // If anything above throws first, this assignment is skipped and init() still runs
            // with whatever thisActivity held before, possibly null.
            thisActivity = this;

            // 初始化工具类
            Unity3dHelper.init(this);

        } catch (Exception e) {
            UnityPlayer.UnitySendMessage(UnityObjectName, "CommonLog", e.toString());
        }

        // Kept outside the try, so SDK setup is attempted even when the block above failed part
        // way.
        init();
    }

    /**
     * Static, so the flag is shared by every instance and survives the Activity being recreated
     * within the same process. Only the payment SDK's onInitSuccess callback sets it, and nothing
     * in this class resets it to false.
     */
    private static boolean isInitSuccess = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each lifecycle hook calls super first and forwards to the payment SDK only after its
        // asynchronous init has succeeded. Events that arrive earlier reach only the Activity
        // itself.
        if (isInitSuccess) {
            UPayGameSDK.getInstance().onRestart(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onRestart has no ad SDK forward. From onStart on, each hook forwards to the ad SDK
        // before the payment SDK.
        if(hasInitUQAdSDK) {
            UQAdSDK.getInstance().onStart(this);
        }
        if (isInitSuccess) {
            UPayGameSDK.getInstance().onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(hasInitUQAdSDK) {
            UQAdSDK.getInstance().onResume(this);
        }

        if (isInitSuccess) {
            UPayGameSDK.getInstance().onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(hasInitUQAdSDK) {
            UQAdSDK.getInstance().onPause(this);
        }
        if (isInitSuccess) {
            UPayGameSDK.getInstance().onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(hasInitUQAdSDK){
            UQAdSDK.getInstance().onStop(this);
        }
        if (isInitSuccess) {
            UPayGameSDK.getInstance().onStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points to this instance. Destroying an
        // older Activity after a newer one's onCreate therefore leaves the newer reference intact.
        if (thisActivity == this) {
            thisActivity = null;
        }

        if(hasInitUQAdSDK){
            UQAdSDK.getInstance().onDestroy(this);
        }

        if (isInitSuccess) {
            UPayGameSDK.getInstance().onDestroy(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens the payment SDK started come back here. Before init succeeds they go
        // only to super.
        if (isInitSuccess) {
            UPayGameSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running Activity reach the SDK only after init succeeded.
        if (isInitSuccess) {
            UPayGameSDK.getInstance().onNewIntent(intent);
        }
    }

    public void setDebugMode(final boolean debugMode)
    {
        // The SDK's static debug flag is written inside a runnable. A call from another thread
        // therefore takes effect only after the UI thread has run any work posted ahead of it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Debug Mode : " + debugMode);
                UPayGameSDK.isDebug = debugMode;
            }
        });
    }

    public void init() {

        try {

            // initSDK catches its own exceptions and returns false instead of throwing, and that
            // value is not checked here. As a result, initUQAdSDK runs even when payment setup
            // failed.
            initSDK();
            initUQAdSDK();
        } catch (Exception e) {
            UnityPlayer.UnitySendMessage(UnityObjectName, "CommonLog", e.toString());
        }
    }

    /**
     * Loads GlobalParams, creates the SDK, registers the action listener, then starts the
     * asynchronous init. Returns false only when one of these calls throws synchronously; a later
     * onInitFailed callback does not change the returned value.
     */
    private boolean initSDK() {
        boolean success = true;
        try {
            GlobalParams.LoadUPayinland();
            UPayGameSDK.getInstance().onCreate(this);
            // This listener forwards account events the SDK raises on its own (logout, login,
            // exit, switch) to Unity with empty payloads. Only setExtend carries data.
            UPayGameSDK.getInstance().setAction(this, new UPayGameAction() {

                @Override
                public void setLogOut() {
                    UnityPlayer.UnitySendMessage(UnityObjectName, "OnSetLogout", "");
                }

                @Override
                public void setLogIn() {
                    UnityPlayer.UnitySendMessage(UnityObjectName, "OnSetLogin", "");
                }

                @Override
                public void setExit() {
                    UnityPlayer.UnitySendMessage(UnityObjectName, "OnSetExit", "");
                }

                @Override
                public void setSwitch() {
                    UnityPlayer.UnitySendMessage(UnityObjectName, "OnSetSwitch", "");
                }

                @Override
                public void setExtend(int code, String info)
                {
                    // The info text goes under the key action. For example, code 3 and info "bind"
                    // give {"code":3,"action":"bind"}.
                    UnityPlayer.UnitySendMessage(UnityObjectName, "OnSetExtend", "{\"code\":" + code + ",\"action\":\"" + info + "\"}");
                }
            });

            // Initialisation reports back through this callback rather than a return value.
            // onInitFailed only notifies Unity and leaves isInitSuccess false, so the guarded
            // entry points stay inactive.
            UPayGameSDK.getInstance().initActivity(this, new UPayGameInit()
            {
                @Override
                public void onInitFailed() {
                    UnityPlayer.UnitySendMessage(UnityObjectName, "OnInitFailed", "");
                }

                @Override
                public void onInitSuccess() {
                    // The flag is set before the message goes out. A Unity handler for
                    // OnInitSuccess that calls login or initChannelInfo therefore finds it already
                    // true.
                    isInitSuccess = true;
                    UnityPlayer.UnitySendMessage(UnityObjectName, "OnInitSuccess", "");
                }
            });
        } catch (Exception e) {
            success = false;
            UnityPlayer.UnitySendMessage(UnityObjectName, "CommonLog", e.toString());
        }

        return success;
    }

    /**
     * 渠道信息初始化成功回调 获取渠道ID等信息
     */
    public void initChannelInfo() {
        // Before init succeeds, this does nothing and sends no message to Unity.
        if (isInitSuccess) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // channelId is kept in the field as well as sent. Unity receives the id
                        // and the description joined by a semicolon; for example, id "12" and
                        // description "store" give "12;store".
                        channelId = UPayGameSDK.getInstance().getPubChannelId(getApplicationContext());
                        String channelDesc = UPayGameSDK.getInstance().getPubChannel(getApplicationContext());
                        UnityPlayer.UnitySendMessage(UnityObjectName, "OnInitChannelInfo", channelId + ";" + channelDesc);
                    } catch (Exception e) {
                        UnityPlayer.UnitySendMessage(UnityObjectName, "CommonLog", e.toString());
                    }
                }
            });
        }
    };

    /**
     * UQ CDN 设备标识登录
     */
    public void loginByDeviceId() {
        // Same guard as initChannelInfo: before init succeeds, the call is ignored without any
        // reply to Unity.
        if (isInitSuccess) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UPayGameSDK.getInstance().deviceIdLogin(UQPayActivity.this, new UPayGameLogin() {
                            @Override
                            public void onLoginSuccess(LoginResult loginResult) {
                                try {
                                    // Every login callback in this class builds the same JSON: ret
                                    // 0 and six string fields in this order. For example, userId
                                    // u1 and token t1 start
                                    // {"ret":0,"data":{"userId":"u1","token":"t1",… and end with
                                    // "channelAction":"…"}}. Only the last fragment lacks a
                                    // trailing comma, so a new field must go before
                                    // strChannelAction or add its own comma.
                                    String strUserId = "\"userId\":\"" + loginResult.getUserId() + "\",";
                                    String strToken = "\"token\":\"" + loginResult.getToken() + "\",";
                                    String strRegion = "\"region\":\"" + loginResult.getRegion() + "\",";
                                    String strExtInfo = "\"extInfo\":\"" + loginResult.getExtInfo() + "\",";
                                    String strChannelId = "\"channelId\":\"" + loginResult.getChannelId() + "\",";
                                    String strChannelAction = "\"channelAction\":\"" + loginResult.getChannelAction() + "\"";

                                    String strLoginResult = "{\"ret\":0,\"data\":{";
                                    strLoginResult += strUserId;
                                    strLoginResult += strToken;
                                    strLoginResult += strRegion;
                                    strLoginResult += strExtInfo;
                                    strLoginResult += strChannelId;
                                    strLoginResult += strChannelAction;
                                    strLoginResult += "}}";

                                    UnityPlayer.UnitySendMessage(UnityObjectName, "OnLogin", strLoginResult);
                                } catch (Exception e) {
                                    UnityPlayer.UnitySendMessage(UnityObjectName, "CommonLog", e.toString());
                                }

                            }

                            @Override
                            public void onLoginFailed() {
                                // Failure reuses the OnLogin method name with {"ret":-1}, so Unity
                                // tells success from failure by ret alone.
                                UnityPlayer.UnitySendMessage(UnityObjectName, "OnLogin", "{\"ret\":-1}");
                            }
                        });
                    } catch (Exception e) {
                        UnityPlayer.UnitySendMessage(UnityObjectName, "CommonLog", e.toString());
                    }
                }
            });

        }
    }

    /**
     * Google游戏服务登录（绑定方式）
     */
    public void loginByGoogleGameService() {
        // Unlike login and loginByDeviceId, this runs without the isInitSuccess guard. The SDK
        // call is also not wrapped in a try, so an exception it throws is not reported as
        // CommonLog. Results go to OnThirdPartyLogin rather than OnLogin.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UPayGameSDK.getInstance().loginByGoogleGameService(UQPayActivity.this, new UPayGameLogin() {
                    @Override
                    public void onLoginSuccess(LoginResult loginResult) {
                        try {
                            String strUserId = "\"userId\":\"" + loginResult.getUserId() + "\",";
                            String strToken = "\"token\":\"" + loginResult.getToken() + "\",";
                            String strRegion = "\"region\":\"" + loginResult.getRegion() + "\",";
                            String strExtInfo = "\"extInfo\":\"" + loginResult.getExtInfo() + "\",";
                            String strChannelId = "\"channelId\":\"" + loginResult.getChannelId() + "\",";
                            String strChannelAction = "\"channelAction\":\"" + loginResult.getChannelAction() + "\"";

                            String strLoginResult = "{\"ret\":0,\"data\":{";
                            strLoginResult += strUserId;
                            strLoginResult += strToken;
                            strLoginResult += strRegion;
                            strLoginResult += strExtInfo;
                            strLoginResult += strChannelId;
                            strLoginResult += strChannelAction;
                            strLoginResult += "}}";

                            UnityPlayer.UnitySendMessage(UnityObjectName, "OnThirdPartyLogin", strLoginResult);
                        } catch (Exception e) {
                            UnityPlayer.UnitySendMessage(UnityObjectName, "CommonLog", e.toString());
                        }
                    }

                    @Override
                    public void onLoginFailed() {
                        UnityPlayer.UnitySendMessage(UnityObjectName, "OnThirdPartyLogin", "{\"ret\":-1}");
                    }
                }, ConstantValues.GGSLoginTypeBind);
            }
        });
    }

    /**
     * 替换UQ设备标识
     */
    public void replaceDeviceToken() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No init guard. Success and failure both go to OnReplaceDeviceToken, with ret 0
                // or -1 and the SDK's string as msg; for example, failure code E1 gives {"ret":-1,
                // "msg":"E1"}.
                UPayGameSDK.getInstance().replaceDeviceToken(UQPayActivity.this, new UpayGameCallBack() {
                    @Override
                    public void callBackSuccess(String str) {
                        UnityPlayer.UnitySendMessage(UnityObjectName, "OnReplaceDeviceToken", "{\"ret\":0, \"msg\":\"" + str + "\"}");
                    }

                    @Override
                    public void callBackError(String failCode) {
                        UnityPlayer.UnitySendMessage(UnityObjectName, "OnReplaceDeviceToken", "{\"ret\":-1, \"msg\":\"" + failCode + "\"}");
                    }
                });
            }
        });
    }

    /**
     * UQ账户登录
     */
    public void login() {
        if (isInitSuccess) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Same request and reply shape as loginByDeviceId, but it uses the SDK's
                        // account login flow.
                        UPayGameSDK.getInstance().login(UQPayActivity.this, new UPayGameLogin() {
                            @Override
                            public void onLoginSuccess(LoginResult loginResult) {
                                try {
                                    String strUserId = "\"userId\":\"" + loginResult.getUserId() + "\",";
                                    String strToken = "\"token\":\"" + loginResult.getToken() + "\",";
                                    String strRegion = "\"region\":\"" + loginResult.getRegion() + "\",";
                                    String strExtInfo = "\"extInfo\":\"" + loginResult.getExtInfo() + "\",";
                                    String strChannelId = "\"channelId\":\"" + loginResult.getChannelId() + "\",";
                                    String strChannelAction = "\"channelAction\":\"" + loginResult.getChannelAction() + "\"";

                                    String strLoginResult = "{\"ret\":0,\"data\":{";
                                    strLoginResult += strUserId;
                                    strLoginResult += strToken;
                                    strLoginResult += strRegion;
                                    strLoginResult += strExtInfo;
                                    strLoginResult += strChannelId;
                                    strLoginResult += strChannelAction;
                                    strLoginResult += "}}";

                                    UnityPlayer.UnitySendMessage(UnityObjectName, "OnLogin", strLoginResult);
                                } catch (Exception e) {
                                    UnityPlayer.UnitySendMessage(UnityObjectName, "CommonLog", e.toString());
                                }
                            }

                            @Override
                            public void onLoginFailed() {
                                UnityPlayer.UnitySendMessage(UnityObjectName, "OnLogin", "{\"ret\":-1}");
                            }
                        });
                    } catch (Exception e) {
                        UnityPlayer.UnitySendMessage(UnityObjectName, "CommonLog", e.toString());
                    }
                }
            });

        }
    }

    /**
     * UQ 登出
     */
    public void logout() {
        // No init guard. Releasing the user sends OnLogOut "0", failure sends "1", and the
        // exit-app outcome ends the Activity without messaging Unity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UPayGameSDK.getInstance().logout(UQPayActivity.this, new UPayGameLogout() {
                        @Override
                        public void onLogoutSuccessAndDoReleaseUser() {
                            UnityPlayer.UnitySendMessage(UnityObjectName, "OnLogOut", "0");
                        }

                        @Override
                        public void onLogoutSuccessAndDoExitApp() {
                            // This calls the outer Activity's finish, which ends the Activity
                            // through the normal lifecycle instead of killing the process as
                            // showDialog and BackPressed do.
                            finish();
                        }

                        @Override
                        public void onLogoutFail() {
                            UnityPlayer.UnitySendMessage(UnityObjectName, "OnLogOut", "1");
                        }
                    });
                } catch (Exception e) {
                    UnityPlayer.UnitySendMessage(UnityObjectName, "CommonLog", e.toString());
                }
            }
        });
    }

    /**
     * 获取谷歌Product详情
     *
     * @param goodsIdArray 商品id的字符数组
     */
    public void getGooglePrice(final String[] goodsIdArray) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // goodsIdArray must be non-null. A null array throws inside this runnable, which
                // has no try. An empty array sends an empty list to the SDK.
                ArrayList<String> lstPrice = new ArrayList<String>(goodsIdArray.length);
                for (int i = 0; i < goodsIdArray.length; i++) {
                    lstPrice.add(goodsIdArray[i]);
                }

                // This passes the static thisActivity rather than UQPayActivity.this, so the
                // request goes to the most recently created instance.
                UPayGameSDK.getInstance().getGooglePrice(thisActivity, new UpayGameGetPrice() {
                    @Override
                    public void priceCallBack(List<String> productsInfo) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("[");
                        // A null list gives "[]". Otherwise the entries are joined with commas
                        // inside brackets, forming a JSON array when each stripped entry is a JSON
                        // value.
                        if (productsInfo != null) {
                            for (int i = 0; i < productsInfo.size(); i++) {
                                String productInfo = productsInfo.get(i);
                                // Drops the first 11 characters, which is the length of
                                // "SkuDetails:", without checking that the prefix is present. For
                                // example, SkuDetails:{"productId":"gem"} becomes
                                // {"productId":"gem"}. An entry shorter than 11 characters throws
                                // StringIndexOutOfBoundsException.
                                sb.append(productInfo.substring("SkuDetails:".length()));
                                if (i + 1 != productsInfo.size()) {
                                    sb.append(",");
                                }
                            }
                        }
                        sb.append("]");
                        UnityPlayer.UnitySendMessage(UnityObjectName, "OnGetPriceResponse", sb.toString());
                    }
                }, lstPrice);
            }
        });
    }

    /**
     * UQ 支付
     */
    public void pay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // PayData and GlobalParams are read only when this runnable runs on the UI
                    // thread. They must therefore be filled before pay() is called and left
                    // unchanged until then.
                    UserOrder userOrder = new UserOrder();

                    userOrder.setProductId(PayData.productId);
                    userOrder.setPriceDesc(PayData.priceDesc);  //价格描述
                    userOrder.setUserId(PayData.userId);    //用户id
                    userOrder.setAppName(GlobalParams.appName);
                    userOrder.setCpName(GlobalParams.cpName);
                    userOrder.setAppId(GlobalParams.appId);
                    userOrder.setCpId(GlobalParams.cpId);
                    userOrder.setLanguage(PayData.language);
                    userOrder.setGoodsName(PayData.productName);
                    userOrder.setMarkMsg(PayData.markMsg);
                    userOrder.setAmount(PayData.amount);
                    userOrder.setNoticeUrl(GlobalParams.noticeUrl);

                    //传递加密信息
                    userOrder.setRSA_PRIVATE(PartnerConfig.RSA_PRIVATE);
                    userOrder.setRSA_UPAY_PUBLIC(PartnerConfig.RSA_UPAY_PUBLIC);

                    // Each outcome has its own Unity method. Success passes the SDK's order
                    // number; cancel and failure send empty strings.
                    UPayGameSDK.getInstance().pay(UQPayActivity.this, userOrder, new UPayGamePay() {
                        @Override
                        public void onPaySuccess(String orderNum) {
                            Log.i("onPaySuccess", orderNum);
                            UnityPlayer.UnitySendMessage(UnityObjectName, "OnPaySuccess", orderNum);
                        }

                        @Override
                        public void onPayCancel() {
                            Log.i("onPayCancel", "onPayCancel");
                            UnityPlayer.UnitySendMessage(UnityObjectName, "OnPayCancel", "");
                        }

                        @Override
                        public void onPayFail() {
                            Log.i("onPayFailed", "onPayFailed");
                            UnityPlayer.UnitySendMessage(UnityObjectName, "OnPayFailed", "");
                        }
                    });
                } catch (Exception e) {
                    UnityPlayer.UnitySendMessage(UnityObjectName, "CommonLog", e.toString());
                }
            }
        });
    }

    /**
     * 提交渠道数据
     */
    public void submitChannelData() {
        // The try only covers posting the runnable. Exceptions from the setters or from
        // submmitChannelData inside run are not caught here.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // ChannelData is read when the runnable runs, not when submitChannelData is
                    // called.
                    ChannelBean channelBean = new ChannelBean();
                    channelBean.setRoleId(ChannelData.roleId);
                    channelBean.setRoleName(ChannelData.roleName);
                    channelBean.setRoleLevel(ChannelData.roleLevel);
                    channelBean.setZoneId(ChannelData.zoneId);
                    channelBean.setZoneName(ChannelData.zoneName);
                    channelBean.setBalance(ChannelData.balance);
                    channelBean.setPartyName(ChannelData.partyName);
                    channelBean.setVip(ChannelData.vipLevel);
                    channelBean.setCreateTime(ChannelData.roleCreateTime);
                    // ChannelData.tag is passed next to the bean rather than set on it.
                    UPayGameSDK.getInstance().submmitChannelData(channelBean, ChannelData.tag);
                }
            });
        } catch (Exception e) {
            UnityPlayer.UnitySendMessage(UnityObjectName, "CommonLog", e.toString());
        }
    }

    protected void showDialog() {
        try {
            // Confirming kills the process immediately, so onDestroy and the SDK forwards in it do
            // not run. Cancelling only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("确定要退出游戏吗？");
            builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            builder.setNegativeButton("取消",  new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    ;
                }
            });
            builder.create().show();
        } catch (Exception e) {
            UnityPlayer.UnitySendMessage(UnityObjectName, "CommonLog", e.toString());
        }
    }

    public void BackPressed() {
        try {

            // This message is sent on the calling thread, before the exit request below is posted
            // to the UI thread.
            UnityPlayer.UnitySendMessage(UnityObjectName, "OnBackPressed", "onBackPressed");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SDK chooses how exit proceeds. onExit does nothing here, onExceptionExit
                    // kills the process at once, and onShowExit asks Unity to show its own quit
                    // prompt through ShowQuitConfirm.
                    UPayGameSDK.getInstance().exit(UQPayActivity.this, new UPayGameExit() {
                        @Override
                        public void onExit() {
                            ;
                        }

                        @Override
                        public void onExceptionExit() {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }

                        @Override
                        public void onShowExit() {
                            UnityPlayer.UnitySendMessage(UnityObjectName, "ShowQuitConfirm", "");
                        }
                    });
                }
            });

        } catch (Exception e) {
            UnityPlayer.UnitySendMessage(UnityObjectName, "CommonLog", e.toString());
        }
    }

    public void loginByGooglePlus() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No init guard and no try in the callback. An exception while building the JSON
                // is not reported to Unity, and results go to OnLoginGooglePlus.
                UPayGameSDK.getInstance().loginByGooglePlus(thisActivity, new UPayGameLogin() {
                    @Override
                    public void onLoginSuccess(LoginResult loginResult) {
                        String strUserId = "\"userId\":\"" + loginResult.getUserId() + "\",";
                        String strToken = "\"token\":\"" + loginResult.getToken() + "\",";
                        String strRegion = "\"region\":\"" + loginResult.getRegion() + "\",";
                        String strExtInfo = "\"extInfo\":\"" + loginResult.getExtInfo() + "\",";
                        String strChannelId = "\"channelId\":\"" + loginResult.getChannelId() + "\",";
                        String strChannelAction = "\"channelAction\":\"" + loginResult.getChannelAction() + "\"";

                        String strLoginResult = "{\"ret\":0,\"data\":{";
                        strLoginResult += strUserId;
                        strLoginResult += strToken;
                        strLoginResult += strRegion;
                        strLoginResult += strExtInfo;
                        strLoginResult += strChannelId;
                        strLoginResult += strChannelAction;
                        strLoginResult += "}}";

                        UnityPlayer.UnitySendMessage(UnityObjectName, "OnLoginGooglePlus", strLoginResult);
                    }

                    @Override
                    public void onLoginFailed() {
                        UnityPlayer.UnitySendMessage(UnityObjectName, "OnLoginGooglePlus", "{\"ret\":-1}");
                    }
                });
            }
        });
    }

    /**
     * 替换GooglePlus与游戏服务关联的uqid
     */
    public void replaceGPUqUserId2GSUqUserId() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reply uses the same login JSON shape and goes to OnReplaceGP2GS; failure
                // sends {"ret":-1}.
                UPayGameSDK.getInstance().replaceGSUqUserIdToGPUqUserId(thisActivity, new UPayGameLogin() {
                    @Override
                    public void onLoginSuccess(final LoginResult loginResult) {
                        String strUserId = "\"userId\":\"" + loginResult.getUserId() + "\",";
                        String strToken = "\"token\":\"" + loginResult.getToken() + "\",";
                        String strRegion = "\"region\":\"" + loginResult.getRegion() + "\",";
                        String strExtInfo = "\"extInfo\":\"" + loginResult.getExtInfo() + "\",";
                        String strChannelId = "\"channelId\":\"" + loginResult.getChannelId() + "\",";
                        String strChannelAction = "\"channelAction\":\"" + loginResult.getChannelAction() + "\"";

                        String strLoginResult = "{\"ret\":0,\"data\":{";
                        strLoginResult += strUserId;
                        strLoginResult += strToken;
                        strLoginResult += strRegion;
                        strLoginResult += strExtInfo;
                        strLoginResult += strChannelId;
                        strLoginResult += strChannelAction;
                        strLoginResult += "}}";

                        UnityPlayer.UnitySendMessage(UnityObjectName, "OnReplaceGP2GS", strLoginResult);
                    }

                    @Override
                    public void onLoginFailed() {
                        UnityPlayer.UnitySendMessage(UnityObjectName, "OnReplaceGP2GS", "{\"ret\":-1}");
                    }
                });
            }
        });
    }

    /**
     * 根据不同语言环境获取默认区域货币
     */
    public int getDefaultCurrency() {
        // Unlike the other entry points, this runs on the caller's thread and returns the SDK's
        // int directly. It depends on the static thisActivity being set.
        return UPayGameSDK.getInstance().getDefaultCurrency(thisActivity);
    }

    /**
     * 防沉迷验证
     *
     */
    public void antiAddiction(final String userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result is sent to OnAntiAddiction as a string: "1" for adult, "0" for minor,
                // "-1" for error.
                UPayGameSDK.getInstance().antiAddiction(userId, thisActivity, new UPayGameAntiAddiction() {

                    @Override
                    public void onAdult() {
                        UnityPlayer.UnitySendMessage(UnityObjectName, "OnAntiAddiction", "1");
                    }

                    @Override
                    public void onMinors() {
                        UnityPlayer.UnitySendMessage(UnityObjectName, "OnAntiAddiction", "0");
                    }

                    @Override
                    public void onError() {
                        UnityPlayer.UnitySendMessage(UnityObjectName, "OnAntiAddiction", "-1");
                    }

                });
            }
        });
    }

    /**
     * 实名制注册
     */
    public void realNameRegistration(final String userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends "1" on success and "-1" on error. The object passed to onSuccess is
                // ignored.
                UPayGameSDK.getInstance().realNameRegistration(userId, thisActivity, new UPayGameRealNameRegistration() {
                    @Override
                    public void onError() {
                        UnityPlayer.UnitySendMessage(UnityObjectName, "OnRealNameRegisteration", "-1");
                    }

                    @Override
                    public void onSuccess(Object arg0) {
                        UnityPlayer.UnitySendMessage(UnityObjectName, "OnRealNameRegisteration", "1");
                    }
                });
            }
        });
    }

    private void initUQAdSDK() {
        // The ad SDK's init receives thisActivity, while onCreate below receives this; these
        // differ if the assignment in onCreate was skipped. onCreate is forwarded whatever the
        // init returned.
        hasInitUQAdSDK = UQAdSDK.getInstance().initUQAdSDK(thisActivity);
        UQAdSDK.getInstance().onCreate(this);
    }

    /**
     * Unity Main Thread
     */
    public void trackEvent(){
        // The event is built on the calling thread, so TrackEventParams is read immediately rather
        // than when the runnable runs. The variable is final so the runnable can capture it.
        final UQEvent event;
        // Tags 0 to 6 select fixed event names, and any other tag gives null, so nothing is
        // tracked. Tag 5 also attaches price, currency, item name and count, and tag 6 attaches
        // the level tag.
        switch (TrackEventParams.tag){
            case 0:
                event = new UQEvent("UQ_PARTY_NO_LOGIN_EVENT");
                break;
            case 1:
                event = new UQEvent("UQ_AD_LOGIN_EVENT");
                break;
            case 2:
                event = new UQEvent("UQ_PARTY_NO_REGISTER_EVENT");
                break;
            case 3:
                event = new UQEvent("UQ_AD_CREATE_PLAYER_EVENT");
                break;
            case 4:
                event = new UQEvent("UQ_AD_New_USER_GUIDE_EVENT");
                break;
            case 5:
                event = new UQEvent("UQ_AD_PAY_EVENT");
                event.setRevenueExt(
                    TrackEventParams.price,
                    TrackEventParams.currency,
                    TrackEventParams.itemName,
                    TrackEventParams.itemNum);
                break;
            case 6:
                event = new UQEvent("UQ_AD_LEVEL_EVENT");
                event.setTag(TrackEventParams.GetLevelEventTag());
                break;
            default:
                event = null;
                break;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread. An event is dropped, not queued, when the ad SDK's
                // init returned false.
                if(event !=null && hasInitUQAdSDK){
                    UQAdSDK.getInstance().trackEvent(event);
                }
            }
        });
    }

    /**
     * 首次使用客服功能时初始化客服插件
     */
    private void initUqHelper() {
        // The flag is set before the plugin init call. If that call throws, later open* calls will
        // not retry it.
        if (!hasInitUqHelper) {
            Log.i(TAG, "客服初始化");
            hasInitUqHelper = true;
            // GlobalParams.language is read only on the first open. A later change in language
            // does not reach the plugin through this method.
            UPayGameSDK.getInstance().initUqHelpPlugin(UQPayActivity.this, GlobalParams.language);
        }
    }

    public void openArtificialCS() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each open* method runs initUqHelper first on the UI thread, so the help plugin
                // is set up on first use, just before its first screen opens.
                initUqHelper();
                Log.i(TAG, "打开人工客服");
                UPayGameSDK.getInstance().showUqHelpConversation(UQPayActivity.this);
            }
        });
    }

    public void openFAQs() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initUqHelper();
                Log.i(TAG, "打开常见问题");
                UPayGameSDK.getInstance().showUqHelpFAQs(UQPayActivity.this);
            }
        });
    }

    public void openSingleFAQ() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initUqHelper();
                Log.i(TAG, "打开单个常见问题");
                // The FAQ shown is fixed by the literal passed here; Unity cannot choose it
                // through this method.
                UPayGameSDK.getInstance().showUqHelpSingleFAQ(UQPayActivity.this, "2");
            }
        });
    }
}
