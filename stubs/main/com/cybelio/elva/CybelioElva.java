// Stand-in for the Elva customer-support plugin (its SDK cannot be had here): ThirdSDKPlugin finds it
// by name and calls its static methods. It keeps whether it was initialised and the language set,
// and logs each request with its values; no support screen is shown.
package com.cybelio.elva;

import android.app.Activity;
import android.util.Log;

public class CybelioElva {

	private static final String TAG = "CybelioElva";
	private static Activity activity;
	private static String language;

	public static void initCybeLioElva(Activity activity) {
		CybelioElva.activity = activity;
		Log.d(TAG, "initCybeLioElva: " + activity.getClass().getName());
	}

	public static void showElva(String gameName, String userName, String userId, String serverId, String vip) {
		Log.d(TAG, "showElva" + state() + ": gameName=" + gameName + " userName=" + userName
				+ " userId=" + userId + " serverId=" + serverId + " vip=" + vip);
	}

	public static void showElvaConversation(String serverId) {
		Log.d(TAG, "showElvaConversation" + state() + ": serverId=" + serverId);
	}

	public static void showElvaFAQList() {
		Log.d(TAG, "showElvaFAQList" + state());
	}

	public static void setElvaLanguage(String lang) {
		language = lang;
		Log.d(TAG, "setElvaLanguage: " + lang);
	}

	private static String state() {
		return " (" + (activity == null ? "not initialised" : "initialised") + ", language=" + language
				+ ", not shown: no Elva here)";
	}
}
