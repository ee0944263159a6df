/*
 * Drives Google+ sign-in, sign-out and access revocation for a host Activity through one shared
 * GoogleApiClient. A caller sets credentials, the host Activity and an action type with
 * initParmeter, builds the client in onCreate, connects in onStart and disconnects in onStop. The
 * connection callbacks then branch on actionType ("login", "logout" or "RevokeAccess"). For a
 * login, onConnected reads the current Person and starts TaskToken, which links the Google id to a
 * server account through report and reports success or an error code through CallbackCpUser. Every
 * path ends in closeActivity, which dismisses the progress dialog and finishes the host Activity.
 */
package com.cybelio.googleplus.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.upay.db.DbTool;
import com.android.upay.db.UserData;
import com.android.upay.interfaceUpay.CallbackCpUser;
import com.android.upay.net.ConnectionNet;
import com.android.upay.util.CacheZone;
import com.android.upay.util.Constants;
import com.android.upay.util.CusRes;
import com.android.upay.util.Logger;
import com.android.upay.util.UPayUtils;
import com.android.upay.util.UQUtils;
import com.android.upay.widget.UPayProgressDialog;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlusAccount implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Request codes passed to startResolutionForResult and getErrorDialog, so onActivityResult can
	 * tell which flow returned.
	 */
	private static final int REQUEST_CODE_SIGN_IN = 1;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	private GoogleApiClient mPlusClient;
	/**
	 * Set by onConnectionFailed and read by loginByGoogle, which uses it to start the sign-in
	 * resolution UI.
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * One static instance is shared, so the client, the dialog and the host Activity persist
	 * across calls until closeActivity clears loginActivity.
	 */
	public static GooglePlusAccount account;
	private String clientId;
	private String clientSecret;
	private String extra;
	private String region;
	private Activity loginActivity;
	private ProgressDialog proDialog;
	/**
	 * Selects which branch the connection callbacks take: "login", "logout" or "RevokeAccess",
	 * compared case-insensitively in most places.
	 */
	private String actionType = "login";
	/**
	 * Counts reconnect attempts after failures during a revoke; it is reset to 0 only when those
	 * attempts run out.
	 */
	private int connectTime = 0;

	public GooglePlusAccount() {
	}

	/**
	 * Creates the instance lazily on first use and returns the same object on every later call.
	 */
	public static GooglePlusAccount getInstance() {
		if (account == null) {
			account = new GooglePlusAccount();
		}
		return account;
	}

	public void initParmeter(String clientId, String clientSecret,
			Activity context, String google_login_revoke_access) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		loginActivity = context;
		actionType = google_login_revoke_access;
	}

	/**
	 * proDialog is set to null only when it was showing, so a dialog that exists but is hidden
	 * keeps its reference.
	 */
	public void cancelPorDialog() {
		if (proDialog != null && proDialog.isShowing()) {
			proDialog.dismiss();
			proDialog = null;
		}
	}

	public void showProDialog(Activity context) {
		cancelPorDialog();
		proDialog = UPayUtils
				.showUpayDialog(new UPayProgressDialog(context));
	}

	/**
	 * Stores the Activity before onCreate so that the callbacks and closeActivity act on this
	 * screen.
	 */
	public void login(Activity context) {
		loginActivity = context;
		showProDialog(context);
		onCreate(context);
	}

	/**
	 * Without Play services, showDialog offers a fix or an error prompt. With them, a stored
	 * failure result starts the sign-in resolution; if there is none, it reconnects and reports
	 * error 102 with the timeout text.
	 */
	public void loginByGoogle(Activity context) {
		int errCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		if (errCode != ConnectionResult.SUCCESS) {
			showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES, context);
		} else {
			try {
				Logger.d("loginByGoogle: " + mConnectionResult+"--->lib7327000");
				if (mConnectionResult != null) {
					mConnectionResult.startResolutionForResult(context,
							REQUEST_CODE_SIGN_IN);
				} else {
					mPlusClient.connect();
					String msg = CusRes.getIns().getResString(
							"upay_sdk_txt_timeout");
					CallbackCpUser.callBackError(102, msg);
				}
			} catch (IntentSender.SendIntentException e) {
				// Fetch a new result to start.
				mPlusClient.connect();
				CallbackCpUser.callBackError(301, "login fail");
				closeActivity();
			}
		}
	}

	/**
	 * A logout skips the progress dialog. The client is built only when none exists, so later
	 * calls reuse the first client even when a different Activity is passed.
	 */
	public void onCreate(Activity context) {
		if (!"logout".equalsIgnoreCase(this.actionType)) {
			showProDialog(context);
		}
		if (mPlusClient == null) {
			String[] apiTypes = new String[] { "https://schemas.google.com/AddActivity",
					"https://schemas.google.com/BuyActivity" };

			GoogleApiClient.Builder pBuilder = new GoogleApiClient.Builder(context, this, this);
			pBuilder.addApi(Plus.API, Plus.PlusOptions.builder().addActivityTypes(apiTypes).build()).addScope(Plus.SCOPE_PLUS_LOGIN);
			mPlusClient = pBuilder.build();
		}
	}

	public void onStart(Activity context) {
		// Connecting here makes the result arrive later through onConnected or onConnectionFailed.
		if (mPlusClient != null && !mPlusClient.isConnected()) {
			mPlusClient.connect();
		}
		if ("RevokeAccess".equalsIgnoreCase(actionType)) {
			showProDialog(context);
		}
	}

	public void onStop(Activity context) {
		if (mPlusClient != null) {
			Logger.d("onStop 关闭google 的连接");
			mPlusClient.disconnect();
		}
	}

	// 撤销授权
	public void onAccessRevoked() {
		Logger.d("取消授权中..." + mPlusClient.isConnected());
		if (mPlusClient.isConnected()) {
			mPlusClient.clearDefaultAccountAndReconnect();
			Plus.AccountApi.revokeAccessAndDisconnect(mPlusClient).setResultCallback(new ResultCallback<Status>() {
						@Override
						public void onResult(Status status) {
							cancelPorDialog();
							Logger.d("取消授权成功:--->"+ status.isSuccess());
							String tip = "";
							if (status.isSuccess()) {
								String delWhereClause = UserData.COL_USERNAME + "=?";
								String deluserName = CacheZone.userName;
								String[] delValues = new String[] { deluserName };
								DbTool.deleteUserRecoder(loginActivity,
										delWhereClause, delValues);
								tip = CusRes.getInstance(loginActivity)
										.getResString("uq_txt_google_revoke_success");
							} else {
								tip = CusRes.getInstance(loginActivity)
										.getResString("uq_txt_google_revoke_faile");
							}
							UQUtils.showNote(loginActivity.getApplicationContext(), tip);
							closeActivity();
						}
					});
		}
	}

	/**
	 * Clears the default account only while connected; the screen is closed either way.
	 */
	public void logoutGoogle() {
		if (mPlusClient.isConnected()) {
			mPlusClient.clearDefaultAccountAndReconnect();
		}
		closeActivity();
	}

	public void onActivityResult(int requestCode, int responseCode,
			Intent intent, Activity context) {
		Logger.d("onActivityResult: requestCode: " + requestCode
				+ "  resultCode: " + responseCode);
		// A successful return from either sign-in resolution or the Play services dialog
		// reconnects the client, unless it is already connected or connecting.
		if ((requestCode == REQUEST_CODE_SIGN_IN
				|| requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES)
				&& responseCode == Activity.RESULT_OK) {
			if (!mPlusClient.isConnected() && !mPlusClient.isConnecting()) {
				mPlusClient.reconnect();
			}
		}
		// Cancelling the sign-in resolution reports error 100 and closes the screen.
		if (requestCode == REQUEST_CODE_SIGN_IN) {
			if (responseCode == Activity.RESULT_CANCELED) {
				CallbackCpUser.callBackError(100, "user cancel");
				closeActivity();
			}
		}
	}

	/**
	 * After finishing, loginActivity is set to null, so a repeated call only dismisses the dialog.
	 */
	public void closeActivity() {
		cancelPorDialog();
		Logger.d("关闭activity01");
		if (loginActivity != null && !loginActivity.isFinishing()) {
			Logger.d("关闭activity02");
			loginActivity.finish();
			loginActivity = null;
		}

	}

	/**
	 * The which argument is not read. Play services availability decides among three paths: retry
	 * login, show the recoverable-error dialog (dismissing it closes the screen) or show a
	 * blocking alert that reports error 100.
	 */
	public void showDialog(int which, Activity context) {
		int errCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		if (errCode == ConnectionResult.SUCCESS) {
			loginByGoogle(context);

		} else if (GooglePlayServicesUtil.isUserRecoverableError(errCode)) {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errCode,
					context, REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					closeActivity();
				}
			});
			dialog.show();
		} else {
			String toastText = CusRes.getInstance(context).getResString(
					"uq_txt_google_error");
			String confirmText = CusRes.getInstance(context).getResString(
					"upay_sdk_txt_confirm");
			new AlertDialog.Builder(context)
					.setMessage(toastText)
					.setCancelable(false)
					.setPositiveButton(confirmText,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									CallbackCpUser.callBackError(100, "");
									closeActivity();
								}
							}).create().show();
		}
	}

	/**
	 * Returns true when actionType is logout or revoke and has been handled, so onConnected skips
	 * the login path.
	 */
	public boolean cancelConnected() {
		boolean flag = false;
		if ("logout".equalsIgnoreCase(actionType)) {
			logoutGoogle();
			flag = true;
		} else if ("RevokeAccess".equalsIgnoreCase(actionType)) {
			onAccessRevoked();
			flag = true;
		}
		return flag;
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Logger.d("onConnectionFailed: 连接失败");
		mConnectionResult = connectionResult;
		if ("login".equalsIgnoreCase(actionType)) {
			loginByGoogle(loginActivity);
		}
		if ("RevokeAccess".equalsIgnoreCase(actionType)
				&& connectTime <= 3) {
			mPlusClient.connect();
			connectTime++;
		} else if ("RevokeAccess".equalsIgnoreCase(actionType)) {
			connectTime = 0;
			String toastText = CusRes.getInstance(loginActivity)
					.getResString("uq_txt_google_revoke_faile");
			UQUtils.showNote(loginActivity, toastText);
			closeActivity();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Logger.d("onConnected: google 已连接--->lib7327000");
		if(cancelConnected()){
			return ;
		}
		Person currentPerson = Plus.PeopleApi.getCurrentPerson(mPlusClient);
		if (currentPerson != null) {
			Logger.d("谷歌账号的信息:"+new Gson().toJson(currentPerson));
			// The Person's language is kept in region and added to the success bundle as
			// AccountRegion.
			region = currentPerson.getLanguage();
			Logger.d("谷歌账号的信息  region:"+region);
			Logger.d("Display Name: " + currentPerson.getDisplayName() + " " + currentPerson.getId() + " accountName: ");
			if (CallbackCpUser.getCallback() != null && loginActivity != null) {
				new TaskToken().execute(currentPerson.getDisplayName(),currentPerson.getId());
			}
		} else {
			CallbackCpUser.callBackError(301, "login fail");
			closeActivity();
		}

	}

	@Override
	public void onConnectionSuspended(int i) {
		mPlusClient.connect();
		Logger.d("onDisconnected: 断开连接");
		if("login".equals(actionType)){
			CallbackCpUser.callBackError(301, "login fail");
		}else if("RevokeAccess".equalsIgnoreCase(actionType)){
			String toastText = CusRes.getInstance(loginActivity)
					.getResString("uq_txt_google_revoke_faile");
			UQUtils.showNote(loginActivity, toastText);
		}
		closeActivity();
	}

	/**
	 * Runs the token request and the server link off the main thread, then reports the outcome on
	 * the main thread.
	 */
	class TaskToken extends AsyncTask<String, Void, Bundle> {

		@Override
		protected Bundle doInBackground(String... strs) {
			// Arguments are read as display name, then Google id.
			String displayName = "";
			String googleId = "";
			if (strs != null) {
				displayName = strs[0];
				googleId = strs[1];
			}
			getToken(loginActivity, displayName, "https://www.googleapis.com/auth/plus.login");
			String[] thirdUserId = associateThirdUser(googleId,"TW", "Google");
			Bundle bundle = null;
			// The success bundle is built only when the server returned a first element; otherwise
			// null leads to error 102 in onPostExecute.
			if(thirdUserId != null && thirdUserId[0] != null){
				// The preferences name replaces each dot in the package name with an underscore,
				// so "a.b.c" becomes "a_b_c_accountinfo".
				String name = loginActivity.getPackageName().replace(".", "_")+"_accountinfo";
				UQUtils.setValueforSP(loginActivity, name, "GooglePlus", googleId);
				bundle = UQUtils.getSuccessBundle(thirdUserId[0], thirdUserId[1],googleId,2);
			}
			return bundle;
		}
		@Override
		protected void onPostExecute(Bundle result) {
			super.onPostExecute(result);
			cancelPorDialog();
			if (result != null) {
				result.putString("AccountRegion", region);
				CallbackCpUser.callBackSuccess(result);
			} else {
				String text = CusRes.getIns().getResString("uq_txt_server_error_tip");
				CallbackCpUser.callBackError(102, text);
				Logger.d("google login: "+text);
			}
			closeActivity();
		}

		/**
		 * Prefixes the scope with "oauth2:" and asks for the two activity types; any auth or IO
		 * exception is printed and an empty string is returned.
		 */
		public String getToken(Context context, String name, String scopes) {
			String token = "";
			try {
				Bundle options = new Bundle();
				options.putString("request_visible_actions","http://schemas.google.com/AddActivity "+ "http://schemas.google.com/BuyActivity");
				token = GoogleAuthUtil.getToken(context, name, "oauth2:"+ scopes, options);

			} catch (UserRecoverableAuthException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (GoogleAuthException e) {
				e.printStackTrace();
			}
			return token;
		}
	}

	/**
	 * Sends the Google id, the service name and the country from UQUtils.getCountryName; the
	 * region argument is not put in the map.
	 */
	public String[] associateThirdUser(String googleId,String region,String googleName) {
		Logger.d("thirdUserId--->"+googleId+"--region -->"+region+"--thirdServiceName"+googleName);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("thirdUserId", googleId);
		map.put(Constants.HTTP_SERVICENAME, googleName);
		map.put(Constants.HTTP_REGION, UQUtils.getCountryName(loginActivity));
		String[] result = report(map, loginActivity);
		// A null result from report is retried up to three more times, each retry followed by a
		// one-second sleep, so there are at most four calls before null is returned.
		int cnt = 3;

		while (result == null) {
			if(cnt > 0){
				result = report(map, loginActivity);
				cnt --;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else{
				return result;
			}
		}
		return result;
	}

	/**
	 * Returns null only when connectService gives no JSON. A non-200 status or a parse failure
	 * returns a two-element array of nulls, which the retry loop does not repeat.
	 */
	public String[] report(HashMap<String, String> map, Context context) {
		String userInforURL = Constants.URL_BASE_UPAY + "oauth/get3rdUser.json";
		Logger.d("第三方登录接口地址--->"+userInforURL);
		Logger.d("第三方登录接口参数--->"+map.toString());
		JSONObject result = ConnectionNet.connectService(userInforURL, map,context);
		String[] strs = new String[2];
		String accessToken = "";
		String userId = "";
		if (result == null) {
			return null;
		}
		int statusCode = result.optInt(Constants.STATUSCODE);
		String statusInfor = result.optString(Constants.STATURSINFOR);
		if (statusCode == 200) {
			try {
				// The status info field is itself a JSON string that holds accessToken and userId,
				// stored in elements 0 and 1.
				JSONObject json = new JSONObject(statusInfor);
				accessToken = json.getString("accessToken");
				userId = json.getString("userId");
				strs[0] = accessToken;
				strs[1] = userId;
				return strs;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return strs;
	}

}
