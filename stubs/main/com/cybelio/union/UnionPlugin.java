// Stand-in for the union ad network plugin (its SDK cannot be had here): ThirdSDKPlugin creates it
// by name and calls initsdk / loadUnionAd. It keeps whether it was initialised and logs each
// request; no ad is ever loaded or shown.
package com.cybelio.union;

import android.app.Activity;
import android.util.Log;

public class UnionPlugin {

	private static final String TAG = "UnionPlugin";
	private Activity activity;
	private int loadCount;

	public UnionPlugin() {
	}

	public void initsdk(Activity activity) {
		this.activity = activity;
		Log.d(TAG, "initsdk: " + activity.getClass().getName());
	}

	public void loadUnionAd() {
		loadCount++;
		if (activity == null) {
			Log.d(TAG, "loadUnionAd #" + loadCount + ": not initialised, no ad");
		} else {
			Log.d(TAG, "loadUnionAd #" + loadCount + ": no ad network here, no ad shown");
		}
	}
}
