// Stand-in for Google Play services' AdvertisingIdClient (not served here): the advertising id
// is made once per app (a random UUID) and kept in the stand-in's SharedPreferences. With the
// System property gms.ads.unavailable=true the services can't be reached and the call throws.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    public static final class Info {
        private final String id;

        private Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * No main-thread check here, unlike Google Play services, which throws IllegalStateException
     * when this is called on the main thread.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException {
        if (Boolean.getBoolean("gms.ads.unavailable")) {
            throw new IOException("Google Play services not available");
        }
        SharedPreferences prefs = context.getSharedPreferences("gms_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("advertising_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("advertising_id", id).commit();
        }
        Log.i("GMS", "getAdvertisingIdInfo");
        return new Info(id);
    }
}
