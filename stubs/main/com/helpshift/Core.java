// Stand-in for HelpShift's Core (support service, not served here): init and install are only
// logged (tag "HelpShift"); install refuses an empty or missing api key, domain or app id with
// InstallException. The api key is logged only as present.
package com.helpshift;

import android.app.Application;
import android.util.Log;

import com.helpshift.exceptions.InstallException;

public final class Core {

    private Core() {
    }

    public static void init(All provider) {
        Log.i("HelpShift", "init");
    }

    public static void install(Application application, String apiKey, String domain, String appId, InstallConfig config)
            throws InstallException {
        if (apiKey == null || apiKey.isEmpty() || domain == null || domain.isEmpty() || appId == null || appId.isEmpty()) {
            Log.i("HelpShift", "install refused: apiKey " + (apiKey == null || apiKey.isEmpty() ? "missing" : "set")
                    + ", domain=" + domain + ", appId=" + appId);
            throw new InstallException("api key, domain and app id are required");
        }
        Log.i("HelpShift", "install domain=" + domain + " appId=" + appId + " inAppNotification=" + config.enableInAppNotification);
    }
}
