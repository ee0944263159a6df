/*
 * Runs Google Play Games achievement and leaderboard actions described by a map keyed by
 * eventType. The first call builds a GoogleApiClient; while it is not connected, each request is
 * copied into a queue and a connect is started. onConnected then replays the queue in arrival
 * order. The host must forward onStart, onStop, onActivityResult and onDestroy so the client
 * reconnects and is released along with the activity.
 */
package com.cybelio.googleplus.achievement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.upay.util.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Google Play Games 成就和排行榜插件，由 ThirdSDKPlugin 按名字反射创建和调用
 */
public class GooglePlusAchievement implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = "GooglePlusAchievement-->";
	// 显示成就和排行榜界面时的 requestCode
	private static final int REQUEST_CODE = 5001;

	/**
	 * Overwritten on every call and used to start the achievement and leaderboard screens.
	 */
	private Activity mActivity;
	private GoogleApiClient mGoogleApiClient;
	// 还没连接上时收到的事件，连接成功后依次执行
	private ArrayList<HashMap<String, Object>> pendingEvents = new ArrayList<HashMap<String, Object>>();

	public GooglePlusAchievement() {
	}

	/**
	 * 第一次调用时创建并连接 GoogleApiClient，然后按 eventType 执行
	 */
	public void initGoogleAchievement(Activity activity, HashMap<String, Object> hashMap) {
		mActivity = activity;
		Logger.d(TAG + "initGoogleAchievement: " + hashMap);
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(activity)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(Games.API, Games.GamesOptions.builder().build())
					.addScope(Games.SCOPE_GAMES).build();
		}
		// For example, two calls made before the connection completes queue two copies and each
		// calls connect; both run once onConnected fires.
		if (mGoogleApiClient.isConnected()) {
			doEvent(hashMap);
		} else {
			// 调用方复用同一个 map，所以保存一份副本
			pendingEvents.add(new HashMap<String, Object>(hashMap));
			mGoogleApiClient.connect();
		}
	}

	private void doEvent(HashMap<String, Object> hashMap) {
		// Values must have the exact types cast below: incremNum an Integer and score a Long, so
		// an Integer score throws ClassCastException. Unknown event types are only logged.
		String eventType = (String) hashMap.get("eventType");
		if ("unlockAchievement".equals(eventType)) {
			Games.Achievements.unlock(mGoogleApiClient, (String) hashMap.get("achievementId"));
		} else if ("incremGoogleAchievement".equals(eventType)) {
			Games.Achievements.increment(mGoogleApiClient, (String) hashMap.get("achievementId"),
					(Integer) hashMap.get("incremNum"));
		} else if ("showAchievements".equals(eventType)) {
			mActivity.startActivityForResult(
					Games.Achievements.getAchievementsIntent(mGoogleApiClient), REQUEST_CODE);
		} else if ("submitScore".equals(eventType)) {
			Games.Leaderboards.submitScore(mGoogleApiClient, (String) hashMap.get("leaderboardId"),
					(Long) hashMap.get("score"));
		} else if ("showLeaderboard".equals(eventType)) {
			mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
					mGoogleApiClient, (String) hashMap.get("leaderboardId")), REQUEST_CODE);
		} else {
			Logger.d(TAG + "未知的 eventType: " + eventType);
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		Logger.d(TAG + "onConnected");
		// The queue is swapped for a new list before replaying, so each queued event runs only
		// once.
		ArrayList<HashMap<String, Object>> events = pendingEvents;
		pendingEvents = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> event : events) {
			doEvent(event);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Logger.d(TAG + "onConnectionSuspended: " + cause);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Queued events stay queued after a failure and run on the next successful connection,
		// unless onDestroy drops them.
		Logger.d(TAG + "onConnectionFailed: " + result);
	}

	public void onStart() {
		if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d(TAG + "onActivityResult: requestCode: " + requestCode + " resultCode: " + resultCode);
		// Reconnects after returning from a Games screen with RESULT_OK if the client lost its
		// connection in the meantime.
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK
				&& mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
			mGoogleApiClient.connect();
		}
	}

	public void onBackPressed() {
		Logger.d(TAG + "onBackPressed");
	}

	public void onDestroy() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
			// Clearing the client means the next initGoogleAchievement builds a new one.
			mGoogleApiClient = null;
		}
		pendingEvents.clear();
	}
}
