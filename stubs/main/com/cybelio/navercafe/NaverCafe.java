// Stand-in for the Naver Cafe community plugin (the Naver Cafe SDK cannot be had here): ThirdSDKPlugin
// finds it by name and calls initNaverCafe; this only records and logs the request, it opens no cafe.
package com.cybelio.navercafe;

import android.app.Activity;
import android.util.Log;

public class NaverCafe {

	private static final String TAG = "NaverCafe";
	private static int openCount;

	public static void initNaverCafe(Activity activity) {
		openCount++;
		Log.d(TAG, "initNaverCafe #" + openCount + " from " + activity.getClass().getName()
				+ ": Naver Cafe is not available in this build");
	}
}
