// Stand-in for Google Play services' InstanceID (not served here): getToken makes a random token
// the first time a sender asks and keeps it in the stand-in's SharedPreferences, so later calls
// for that sender get the same token.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final Context context;

    private InstanceID(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences("gms_standin", Context.MODE_PRIVATE);
        // Keyed by sender only, so every scope gets the same token; Google Play services issues a
        // token per sender and scope.
        String key = "iid_token_" + authorizedEntity;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).commit();
        }
        Log.i("GMS", "InstanceID.getToken sender=" + authorizedEntity + " scope=" + scope);
        return token;
    }
}
