// Stand-in for the Bugly crash reporter: the real one reports to its maker's server from its
// first call and carries only native code, so here init only logs (tag "Bugly") that it would
// start; no crash handler is installed and nothing is sent.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("Bugly", "initCrashReport appId=" + appId + " debug=" + isDebug + ": would start, not started here");
    }
}
