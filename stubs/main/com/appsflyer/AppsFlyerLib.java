// Stand-in for the AppsFlyer SDK (attribution service, not served here): every call is only
// logged (tag "AppsFlyer"); the AppsFlyer id is made once per app and kept in the stand-in's
// SharedPreferences. The dev key is logged only as present or missing.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer_standin", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Long.toHexString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            prefs.edit().putString("uid", uid).commit();
        }
        Log.i("AppsFlyer", "getAppsFlyerUID -> " + uid);
        return uid;
    }

    public void setAndroidIdData(String androidId) {
        Log.i("AppsFlyer", "setAndroidIdData " + androidId);
    }

    public void setCurrencyCode(String currencyCode) {
        Log.i("AppsFlyer", "setCurrencyCode " + currencyCode);
    }

    public void startTracking(Application application, String devKey) {
        Log.i("AppsFlyer", "startTracking app=" + application.getPackageName() + " devKey="
                + (devKey == null || devKey.isEmpty() ? "missing" : "set"));
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", "trackEvent " + eventName + " values=" + eventValues);
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.i("AppsFlyer", "updateServerUninstallToken " + token);
    }
}
