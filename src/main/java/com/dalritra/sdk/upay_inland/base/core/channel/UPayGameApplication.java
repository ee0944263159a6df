/*
 * Installs MultiDex as soon as the base context is attached, then on create sets a shared flag
 * from a meta-data value, initializes the SDK singleton and loads an optional ad library by
 * reflection.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;

import java.lang.reflect.Method;

public class UPayGameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so that classes in secondary dex files can be loaded before
        // onCreate uses them.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // String.valueOf turns a null result into "null", so a missing value takes the else
        // branch; only the exact lowercase "true" sets the flag.
        String isJustUseAndroidId = String.valueOf(UPayGameChannelHelper.getMetaDataValue(this, "UDATA_UPLOAD_WITHOUT_PERMISSION"));
        if (isJustUseAndroidId.equals("true")) {
            Log.e("UDATA_UPLOAD_WITHOUT_PERMISSION", "无法获取imei版本，采用Androidid");
           /*
            UDATA_UPLOAD_WITHOUT_PERMISSION
     true：上报Androidid
     其他：上报deviceid
     */
            UPayGameGloableParams.UDATA_UPLOAD_WITHOUT_PERMISSION = true;
        } else {
            Log.e("UDATA_UPLOAD_WITHOUT_PERMISSION", "上报deviceid");
        }


        // The false argument goes nowhere, because UPayGameSDK.initApplication passes only the
        // context on to UPayGame.
        UPayGameSDK.getInstance().initApplication(getApplicationContext(), false);

        //采用反射的方法初始化广告SDK
        try {
            // If the ad class is absent, the ClassNotFoundException is caught and printed and
            // startup goes on. The static method is invoked with a null receiver.
            Class<?> UqADSDKClass = Class.forName("com.android.uq.ad.plugin.core.UQAdSDK");
            Method method = UqADSDKClass.getMethod("initApplication", Context.class);
            method.invoke(null, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
