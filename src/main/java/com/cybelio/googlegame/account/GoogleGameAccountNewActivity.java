/*
 * Signs a player into Google Play Games through a GoogleApiClient, then registers that player with
 * a backend server and passes the returned user id and server token to the host app's login
 * callback. onCreate reads the credentials from the intent extras and builds the client, onStart
 * connects it and onStop disconnects it. A failed connection is resolved once through
 * BaseGameUtils, and the outcome comes back through onActivityResult, which reconnects.
 * onConnected reads the current player and cached device data and starts
 * GoogleGameServiceLoingTask, which calls associateThirdUser off the main thread and then reports
 * the result and closes the activity.
 */
package com.cybelio.googlegame.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;

import com.android.upay.db.DbTool;
import com.android.upay.interfaceUpay.CallbackCpUser;
import com.android.upay.net.ConnectionNet;
import com.android.upay.util.CacheZone;
import com.android.upay.util.Constants;
import com.android.upay.util.CusRes;
import com.android.upay.util.Logger;
import com.android.upay.util.UPayUtils;
import com.android.upay.util.UQUtils;
import com.android.upay.widget.UPayProgressDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.OnRequestReceivedListener;
import com.google.android.gms.games.request.Requests;
import com.google.gson.Gson;
import com.cybelio.googlegame.account.basegameutils.BaseGameUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleGameAccountNewActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	public static GoogleGameAccountNewActivity account;
	private String clientId;
	private String clientSecret;
	private String extra;
	private String region;
	private Activity loginActivity;
	/**
	 * Login mode taken from the LoginType extra; onStart compares it, ignoring case, with
	 * RevokeAccess to show the progress dialog again.
	 */
	private String actionType = "login";
	private String tag = "谷歌游戏服务登录==";
	/**
	 * Only one progress dialog is tracked: showProDialog dismisses any earlier one first, and
	 * cancelPorDialog clears the reference after dismissing.
	 */
	private ProgressDialog proDialog;
	private GoogleApiClient mGoogleApiClient;
	private ConnectionResult mConnectionResult;
	/**
	 * True while a sign-in resolution started by onConnectionFailed is pending; a further
	 * connection failure while it is set ends the login with an error.
	 */
	private boolean mResolvingConnectionFailure = false;
	/**
	 * Lets the first connection failure start a resolution automatically; onConnectionFailed
	 * clears it, so this happens at most once per activity instance.
	 */
	private boolean mAutoStartSignInflow = true;
	private boolean mSignInClicked = false;
	private final static int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	private final static int REQUEST_CODE_SIGN_IN = 1;
	private String mGGSLoginType;
	/**
	 * Request code passed to the resolution; onActivityResult reacts only to this value.
	 */
	private static int RC_SIGN_IN = 9001;

	/**
	 * Stores the credentials and the activity that closeActivity will finish; onCreate passes this
	 * activity itself. clientId and clientSecret are later sent to the server by
	 * associateThirdUser.
	 */
	public void initParmeter(String clientId, String clientSecret,
			Activity activity, String loginType) {
		Logger.d(tag + "initParmeter--clientId = " + clientId
				+ "--actionType = " + loginType);
		Logger.d(tag + "activity ====" + activity);
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.loginActivity = activity;
		this.actionType = loginType;
	}

	/**
	 * Dismissing can throw if the window is already gone, so exceptions are logged and dropped;
	 * this is called from every exit path and does nothing when no dialog is showing.
	 */
	public void cancelPorDialog() {
		try {
			if (proDialog != null && proDialog.isShowing()) {
				proDialog.dismiss();
				proDialog = null;
			}
		} catch (Exception e) {
			Logger.d("GoogleGameAccountActivity cancelPorDialog 出异常了");
			Logger.d(e.toString());
		}
	}

	public void showProDialog(Activity activity) {
		cancelPorDialog();
		proDialog = UPayUtils.showUpayDialog(new UPayProgressDialog(activity));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CacheZone.thirdServiceName = "com.cybelio.googlegame.account.GoogleGameAccountActivity";
		Bundle b = this.getIntent().getExtras();
		// Without extras there are no credentials: the error is reported and the activity finishes
		// before any client is built, so mGoogleApiClient stays null and onStart skips connecting.
		// loginActivity is set first because closeActivity finishes that reference.
		if (b == null) {
			Logger.d(tag + "bundle == null");
			loginActivity = this;
			CallbackCpUser.callBackError(102, "system error");
			closeActivity("bundle == null");
		} else {
			String clientID = b.getString("clientId");
			String clientSecret = b.getString("clientSecret");
			String loginType = b.getString("LoginType");
			mGGSLoginType = b.getString(Constants.GGSLoginType);
			initParmeter(clientID, clientSecret, this, loginType);
			showProDialog(this);
			Logger.d(tag + "onCreate");
			Logger.d(tag + "mGoogleApiClient 的值== " + mGoogleApiClient);
			if (mGoogleApiClient == null) {
				// Create the Google Api Client with access to Games
				GoogleApiClient.Builder builder = new GoogleApiClient.Builder(
						this);
				// 显示的时候以下为true,不显示的时候为false
				Games.GamesOptions gameOptions = Games.GamesOptions.builder()
						.setShowConnectingPopup(false).build();

				// This activity receives both connection callbacks, so each connect() ends in
				// onConnected or onConnectionFailed.
				mGoogleApiClient = builder.addConnectionCallbacks(this)
						.addOnConnectionFailedListener(this)
						.addApi(Games.API, gameOptions)
						.addScope(Games.SCOPE_GAMES).build();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
			Logger.d(tag + "onStart");
			mGoogleApiClient.connect();
		}
		if ("RevokeAccess".equalsIgnoreCase(actionType)) {
			showProDialog(this);
		}
	}

	@Override
	public void onStop() {
		// A resolution screen sends this activity to the background, so the client disconnects
		// here and onStart connects it again on return.
		super.onStop();
		// Stop the google api client connection
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Logger.d(tag + "onStop");
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Logger.d(tag + "onActivityResult: requestCode: " + requestCode
				+ "  resultCode: " + resultCode);
		// 授权之后
		if (requestCode == RC_SIGN_IN) {
			// The resolution has finished either way, so both flags are cleared; on RESULT_OK a
			// new connect leads to onConnected or onConnectionFailed again.
			mSignInClicked = false;
			mResolvingConnectionFailure = false;

			if (resultCode == RESULT_OK) {
				mGoogleApiClient.connect();
			} else {

				// Every non-OK result shows an error. For RESULT_CANCELED the code 301 report is
				// skipped here, and the check below reports code 100 instead, so each result gets
				// one error callback.
				BaseGameUtils.showActivityResultError(loginActivity,
						requestCode, resultCode,
						"Failed to sign in. Please check your network connection and try again.");
				// 取消在下面处理，其他失败也告诉调用方并关闭
				if (resultCode != RESULT_CANCELED) {
					CallbackCpUser.callBackError(301, "login fail");
					closeActivity("onActivityResult");
				}
			}
		}
		// 只有在取消的按钮的时候会走这个，授权界面点击取消
		if (requestCode == RC_SIGN_IN
				&& resultCode == RESULT_CANCELED) {
			CallbackCpUser.callBackError(100, "user cancel");
			closeActivity("onActivityResult");
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Logger.d(tag + "onConnectionFailed: 连接失败 result == " + result.toString());
		// 这种情况下直接关闭
		if (mResolvingConnectionFailure) {
			// already resolving
			CallbackCpUser.callBackError(301, "login fail");
			// A failure that arrives after a resolution was already started means the resolution
			// did not help, so the login ends at once.
			closeActivity("onConnectionFailed");
		} else {
			// if the sign-in button was clicked or if auto sign-in is enabled
			if (mSignInClicked || mAutoStartSignInflow) {
				// First failure, traced: mAutoStartSignInflow is true, so both triggers are
				// cleared and mResolvingConnectionFailure is set. If BaseGameUtils starts a
				// resolution, the flag stays true and the flow continues in onActivityResult. If
				// not, the flag is reset and the check below fails the login.
				mAutoStartSignInflow = false;
				mSignInClicked = false;
				mResolvingConnectionFailure = true;

				// Attempt to resolve the connection failure using BaseGameUtils.
				if (!BaseGameUtils.resolveConnectionFailure(loginActivity,
						mGoogleApiClient, result, RC_SIGN_IN, "signin_other_error"))

				{
					mResolvingConnectionFailure = false;

				}
			}
			cancelPorDialog();
			// 无法解决，或自动登录已用过：登录失败
			if (!mResolvingConnectionFailure) {
				CallbackCpUser.callBackError(301, "login fail");
				closeActivity("onConnectionFailed");
			}
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		// The player is read directly from the connected client; a null player fails the login
		// with code 301.
		Player currentPlayer = Games.Players
				.getCurrentPlayer(mGoogleApiClient);
		Gson gs = new Gson();
		Logger.d(tag + "!!!玩家G登录的结果currentPlayer == " + gs.toJson(currentPlayer));
		region = UQUtils.getCountryName(this);
		if (currentPlayer != null) {
			String playerName = currentPlayer.getDisplayName();
			String playerId = currentPlayer.getPlayerId();
			// The preference file name comes from the package name, so com.example.game gives
			// com_example_game_accountinfo; the player id is stored there under GoogleGS.
			String accountInfoFile = loginActivity.getPackageName().replace(".", "_")
					+ "_accountinfo";
			UQUtils.setValueforSP(loginActivity, accountInfoFile, "GoogleGS", playerId);
			Logger.d(tag + "playerName ===" + playerName + "---playerId ==="
					+ playerId);
			// 查看登录回调，在cp那边
			Logger.d(tag + "CallbackCpUser getCallback() ==="
					+ CallbackCpUser.getCallback());
			Logger.d(tag + "onConnected --- region ===" + region);
			if (CallbackCpUser.getCallback() != null) {
				if (loginActivity != null) {
					// 每次都会调用的token，deviceId
					String deviceTokenFile = loginActivity.getPackageName().replace(".",
							"_")
							+ "_deviceId_token";
					// The token and device id come from a preference file named like the one above
					// but ending in _deviceId_token.
					String token = UQUtils.getValuefromSP(loginActivity, deviceTokenFile,
							"device_Token");
					String deviceId = UQUtils.getValuefromSP(loginActivity,
							deviceTokenFile, "deviceId");

					Logger.d("GoogleGameAccountActivity  deviceId ==" + deviceId
							+ "---packageName ==" + deviceTokenFile);
					Logger.d("GoogleGameAccountActivity  mGGSLoginType == "
							+ mGGSLoginType);
					// 此应用的上报需要缓存中的token和deviceId
					if ("1000126".equals(UQUtils.getAppId(this))) {
						// For the app whose id equals the literal above, both cached values must
						// be non-empty before the server call; other apps send whatever is cached.
						if (!"".equals(token) && !"".equals(deviceId)) {
							new GoogleGameServiceLoingTask().execute(
									playerName, playerId, token, deviceId);
						} else {
							CallbackCpUser.callBackError(301,
									"缓存中没有deviceId和token的信息");
							closeActivity("缓存中没有deviceId和token的信息");
						}
					} else {
						new GoogleGameServiceLoingTask().execute(playerName,
								playerId, token, deviceId);
					}
				}
			}
		} else {
			CallbackCpUser.callBackError(301, "login fail");
			closeActivity("currentPlayer = null");
		}
		// Registered on every connect, whether or not a player was found; the listener reloads
		// request data through updateRequestCounts.
		Games.Requests.registerRequestListener(mGoogleApiClient,
				mRequestListener);
		cancelPorDialog();
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		Logger.d(tag + "onConnectionSuspended: 断开连接 result" + arg0);
		mGoogleApiClient.connect();
		// Any suspension reports code 301 and closes the activity, even though a reconnect was
		// just requested.
		CallbackCpUser.callBackError(301, "login fail");
		closeActivity("onConnectionSuspended");
	}

	/**
	 * Finishes loginActivity, which is this activity once onCreate has run; the isFinishing check
	 * makes repeated calls from several exit paths harmless.
	 */
	public void closeActivity(String caller) {
		Logger.d("谁关闭的acitivity == " + caller);
		cancelPorDialog();
		if (loginActivity != null && !loginActivity.isFinishing()) {
			loginActivity.finish();
		}
	}

	/**
	 * Takes playerName, playerId, token and deviceId in that order, as onConnected passes them.
	 * doInBackground makes the network call and returns a Bundle, or null on any failure;
	 * onPostExecute turns that into the success or error callback on the main thread.
	 */
	class GoogleGameServiceLoingTask extends
			AsyncTask<String, Void, Bundle> {

		@Override
		protected Bundle doInBackground(String... params) {
			try {
				String playerName = params[0];
				String playerId = params[1];
				String token = params[2];
				String deviceId = params[3];
				String URL;
				// The same app id check as in onConnected picks the bind endpoint instead of the
				// plain report endpoint.
				if ("1000126".equals(UQUtils.getAppId(GoogleGameAccountNewActivity.this))) {
					URL = Constants.URL_OTHER_REPORT_BIND;
				} else {
					URL = Constants.URL_OTHER_REPORT;
				}
				Logger.d("GoogleGameServiceLoingTask 的url ==" + URL);
				JSONObject object = associateThirdUser(URL, playerId,
						playerName, clientId, clientSecret, deviceId, token);
				// token来自于服务器也是UQ的token，不是google的
				String json_token = null;
				// object is the parsed server payload; getString throws if accessToken or userId
				// is missing, and the catch below turns that into a null result.
				if (object != null) {
					json_token = object.getString("accessToken");
					Logger.d(tag + "insterThirdUser json == " + object.toString());
					// The user field arrives as a JSON string and is parsed again before the
					// GGSLogin marker is added.
					JSONObject thridUser = new JSONObject(
							object.optString("user")); // string to json
					// 在这里才给一个google登录的标识
					thridUser.put("GGSLogin", "true");
					Logger.d(tag + "insterThirdUser temp== "
							+ thridUser.toString());
					// Local storage of the user is skipped for that same app id.
					if (!"1000126".equals(UQUtils.getAppId(GoogleGameAccountNewActivity.this))) {
						DbTool.insterThirdUser(GoogleGameAccountNewActivity.this,
								thridUser.toString(), json_token);
					}
					String uqUserId = object.getString("userId");
					Bundle result = new Bundle();

					result.putString("userId", uqUserId);
					result.putString("accessToken", json_token);
					result.putString("GoogleplayerName", playerName);
					result.putString("GameServicePlayerId", playerId);
					result.putString("AccountRegion", region);
					Logger.d(tag + "uqUserId == " + uqUserId);

					// The server token is saved as google_Token in the same device token file that
					// onConnected reads.
					String deviceTokenFile = loginActivity.getPackageName().replace(".",
							"_")
							+ "_deviceId_token";
					UQUtils.setValueforSP(loginActivity, deviceTokenFile, "google_Token",
							json_token);
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bundle result) {
			super.onPostExecute(result);
			if (result != null) {
				// 在这里上获取信息
				Set<String> keys = result.keySet();
				for (String key : keys) {
					Logger.d(tag + "结果 Bundle Content   " + "Key=" + key
							+ ", content=" + result.getString(key));
				}
				CallbackCpUser.callBackSuccess(result);
				// The activity closes about 1500 ms after the success callback. A plain thread
				// does the sleep and then posts closeActivity to the UI thread, so the main thread
				// is never blocked.
				new Thread() {
					public void run() {
						System.out.println("!!!!!onPostExecute");
						SystemClock.sleep(1500);
						loginActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								closeActivity("callBackSuccess");
							}
						});
					}
				}.start();
			} else {
				// A null result covers both server errors and exceptions in doInBackground; the
				// message is the localized uq_txt_server_error_tip resource.
				String restips = CusRes.getIns().getResString("uq_txt_server_error_tip");
				CallbackCpUser.callBackError(102, restips);
				Logger.d("google login: "+ restips);
				closeActivity("onPostExecute result = null");
			}
			cancelPorDialog();
		}
	}

	/**
	 * Builds a parameter map from the player data, credentials, region and app info, and sends it
	 * through ConnectionNet.connectService. The response wraps an HTTP status and a JSON body held
	 * as a string.
	 */
	public JSONObject associateThirdUser(String URL, String playerId,
			String playerName, String clientId, String clientSceret,
			String deviceId, String token) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(Constants.HTTP_THIRDNAME, playerName);
		map.put(Constants.HTTP_SERVICENAME, "Google");
		map.put("clientId", clientId);
		map.put("clientSecret", clientSceret);
		String region = UQUtils.getCountryName(this);
		map.put(Constants.HTTP_REGION, region);
		map.put(Constants.HTTP_EXTRA, playerName);
		map.put("deviceId", deviceId);
		map.put("accessToken", token);

		// Google的用户的用户id
		map.put("thirdUserId", playerId);

		// The array positions map to channelId, appId and cpId in that order.
		String[] appinfor = UQUtils.getAppInfor(this);
		map.put("channelId", appinfor[0]);
		map.put("appId", appinfor[1]);
		map.put("cpId", appinfor[2]);
		Logger.d(tag + "associateThirdUser url ==== " + URL);
		Logger.d(tag + "associateThirdUser map keys ==== " + map.keySet());
		JSONObject resultJson = ConnectionNet.connectService(URL, map, this);
		if (resultJson != null) {
			int statuCode = resultJson.optInt(Constants.STATUSCODE);
			Logger.d(tag + "associateThirdUser statusCode ==== " + statuCode);
			Logger.d(tag + "associateThirdUser resultJson ==== "
					+ resultJson.toString());
			String jsonRes = resultJson.optString(Constants.STATURSINFOR);
			// Only HTTP_OK (200) is parsed. A status such as 500 reports code 102, closes the
			// activity and returns null, which the task then also treats as failure. A malformed
			// body returns null as well.
			if (statuCode == HttpURLConnection.HTTP_OK) {
				try {
					return new JSONObject(jsonRes);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				CallbackCpUser.callBackError(102, "system error");
				closeActivity("登录的状态码不是200");
			}
		}
		return null;
	}

	/**
	 * Will logout the current player who have logged in to the game
	 */
	private void logout() {

		// Signs the current player out of Games through the shared client.
		Games.signOut(mGoogleApiClient);

	}

	/**
	 * Registered in onConnected; both received and removed requests trigger a reload.
	 */
	private final OnRequestReceivedListener mRequestListener = new OnRequestReceivedListener() {
		@Override
		public void onRequestReceived(GameRequest request) {
			// UpdateUI
			updateRequestCounts();
		}

		@Override
		public void onRequestRemoved(String requestId) {
			// UpdateUI
			updateRequestCounts();
		}
	};

	private void updateRequestCounts() {
		// Loads requests of all types; the result is delivered later to mLoadRequestsCallback.
		PendingResult<Requests.LoadRequestsResult> result = Games.Requests
				.loadRequests(mGoogleApiClient, 0, GameRequest.TYPE_ALL, 0);

		result.setResultCallback(mLoadRequestsCallback);
	}

	private final ResultCallback<Requests.LoadRequestsResult> mLoadRequestsCallback = new ResultCallback<Requests.LoadRequestsResult>() {
		@Override
		public void onResult(Requests.LoadRequestsResult result) {
		}
	};
}
