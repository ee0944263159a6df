/*
 * Runs a Google Play Games plus Google+ sign-in inside a short-lived Activity, then trades the
 * signed-in identity for the platform's own userId and accessToken from a backend. Every outcome
 * is reported through CallbackCpUser's static success and error methods. onCreate reads the client
 * credentials, action type and login mode from the intent extras and builds a GoogleApiClient;
 * onStart connects it and onStop disconnects it. Failed connections go through BaseGameUtils
 * resolution, whose outcome returns in onActivityResult. onConnected either signs out or starts
 * GoogleGameServiceLoingTask, which calls the backend off the UI thread, and each ending path
 * calls closeActivity.
 */
package com.cybelio.googlegame.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;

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
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.cybelio.googlegame.account.basegameutils.BaseGameUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleGameAccountActivity extends Activity implements
	GoogleApiClient.ConnectionCallbacks,
	GoogleApiClient.OnConnectionFailedListener {

    public static GoogleGameAccountActivity account = null;
    private String clientId, clientSecret;
    private String actionType = "login";
    private Activity loginActivity;
    private String tag = "谷歌游戏服务登录==";
    private GoogleApiClient mGoogleApiClient;
    private ProgressDialog proDialog;
    private String region;//大区
    private String extra;//其他拓展信息,预留字段
    /**
     * Chooses the backend flow, either "GGSLoginTypeNormal" or "GGSLoginTypeBind"; any other
     * value, null included, ends in a login-fail error in onConnected.
     */
    private String mGGSLoginType;

    /**
     * Overwrites actionType with whatever is passed, so a missing "LoginType" extra makes it null
     * instead of "login"; the equalsIgnoreCase checks on it are then simply false.
     */
    public void initParmeter(String clientId, String clientSecret, Activity activity, String actionType) {
	Logger.d(tag + "initParmeter--clientId = " + clientId
		+ "--actionType = "
		+ actionType);
	Logger.d(tag + "activity ====" + activity);
	this.clientId = clientId;
	this.clientSecret = clientSecret;
	this.loginActivity = activity;
	this.actionType = actionType;
    }

    /**
     * Dismisses only a dialog that is showing and nulls the field, so repeated calls from the many
     * exit paths do nothing; any exception while dismissing is logged and swallowed.
     */
    public void cancelPorDialog() {
	try {
	    if (proDialog != null && proDialog.isShowing()) {
		proDialog.dismiss();
		proDialog=null;
	    }
	} catch (Exception e) {
	    Logger.d("GoogleGameAccountActivity cancelPorDialog 出异常了");
	    Logger.d(e.toString());
	}

    }

    /**
     * Any earlier dialog is dismissed first, so the field only ever tracks one dialog.
     */
    public void showProDialog(Activity obj) {
	cancelPorDialog();
	proDialog = UPayUtils.showUpayDialog(new UPayProgressDialog(obj));
    }

    private final static int REQUEST_CODE_SIGN_IN = 1;
    private final static int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	CacheZone.thirdServiceName = "com.cybelio.googlegame.account.GoogleGameAccountActivity";
	
	Bundle bundle = this.getIntent().getExtras();
	// Without extras there are no credentials, so error 102 is reported and the Activity finishes
	// at once. loginActivity is set first so that closeActivity has something to finish, and
	// mGoogleApiClient stays null, so onStart and onStop skip it.
	if (bundle == null) {
	    Logger.d(tag + "bundle == null");
	    loginActivity = this;
	    CallbackCpUser.callBackError(102, "system error");
	    closeActivity("bundle == null");
	} else {
	    String clientId = bundle.getString("clientId");
	    String clientSecret = bundle.getString("clientSecret");
	    String actionType = bundle.getString("LoginType");
	    mGGSLoginType = bundle.getString(Constants.GGSLoginType);
	    this.initParmeter(clientId, clientSecret, this, actionType);
	    this.showProDialog(this);
	    Logger.d(tag + "onCreate");
	    Logger.d(tag + "mGoogleApiClient 的值== " + mGoogleApiClient);
	    // Both the Games and Plus APIs are added because onConnected needs the current Player and
	    // Person; the Games connecting popup is turned off.
	    if (mGoogleApiClient == null)
	    {
	    	Games.GamesOptions gamesOptions = Games.GamesOptions.builder().setShowConnectingPopup(false).build();
		mGoogleApiClient = new GoogleApiClient.Builder(this)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(Games.API, gamesOptions)
			.addScope(Games.SCOPE_GAMES)
			.addApi(Plus.API)
			.addScope(Plus.SCOPE_PLUS_LOGIN)
			.build();
	    }
	}

    }

    /**
     * Connects whenever the Activity becomes visible and the client is not yet connected; the
     * outcome arrives in onConnected or onConnectionFailed.
     */
    public void onStart() {
	super.onStart();
	if(mGoogleApiClient!=null&&!mGoogleApiClient.isConnected())
	{
	    Logger.d(tag + "onStart");
   		mGoogleApiClient.connect();
	}
	if ("RevokeAccess".equalsIgnoreCase(actionType)) {
	    this.showProDialog(this);
	}
    }

    /**
     * Pairs with the connect in onStart, so the client is only connected while the Activity is
     * started.
     */
    public void onStop() {
	super.onStop();
	if(mGoogleApiClient!=null&&mGoogleApiClient.isConnected())
	{
	    Logger.d(tag +"onStop");
	    mGoogleApiClient.disconnect();
	}
    }

// 登录的请求代码。
private static int RC_SIGN_IN = 9001;
    
    /**
     * Only results for RC_SIGN_IN (9001) are handled. On RESULT_OK the client reconnects, which
     * should lead to onConnected. RESULT_CANCELED skips the 301 branch below and is reported as
     * error 100 by the second check; any other non-OK code shows the error dialog, then reports
     * 301 and finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	Logger.d(tag +"onActivityResult: requestCode: " + requestCode
		+ "  resultCode: " + resultCode);

    if (requestCode == RC_SIGN_IN) {
	    mSignInClicked = false;
	    mResolvingConnectionFailure = false;
	    if (resultCode == RESULT_OK) {
	    	mGoogleApiClient.connect();
	    } else {
	    	BaseGameUtils.showActivityResultError(loginActivity, requestCode,
	    		resultCode,
	    		"Failed to sign in. Please check your network connection and try again.");
	    	if (resultCode != RESULT_CANCELED) {
	    	    CallbackCpUser.callBackError(301, "login fail");
	    	    closeActivity("onActivityResult");
	    	}
	    }
	}
	if (requestCode == RC_SIGN_IN && resultCode == RESULT_CANCELED)
	{
	    CallbackCpUser.callBackError(100, "user cancel");
	    closeActivity("onActivityResult");
	}
    }

    /*
     * 连接失败
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
	// A failure can either start a sign-in resolution, which keeps the Activity open, or end the
	// login with error 301.
	Logger.d(tag +"onConnectionFailed: 连接失败 result == " +result.toString());

	//弹出登录窗口的开关
	if (mResolvingConnectionFailure)
	    return;
	else
	{
	    // Both flags are cleared before resolving, and mSignInClicked is never set true here, so
	    // only the first failure can start resolution; later failures fall through to the error
	    // below.
	    if (mSignInClicked || mAutoStartSignInflow)
	    {
			mAutoStartSignInflow = false;
			mSignInClicked = false;
			mResolvingConnectionFailure = true;
			// Resolution is launched with RC_SIGN_IN, so its result comes back to
			// onActivityResult; if it cannot be launched, the flag is reset so the error path
			// runs.
			if (!BaseGameUtils.resolveConnectionFailure(loginActivity,
		    		mGoogleApiClient, result, RC_SIGN_IN, "signin_other_error"))
			{
			    mResolvingConnectionFailure = false;
			}
		}
	    cancelPorDialog();
	    // While a resolution is pending, nothing is reported and the Activity waits for
	    // onActivityResult.
	    if (!mResolvingConnectionFailure)
	    {
		CallbackCpUser.callBackError(301, "login fail");
		closeActivity("onConnectionFailed");
	    }
	}
    }

    /**
     * mAutoStartSignInflow starts true so the very first connection failure tries resolution
     * without any user action.
     */
    private boolean mResolvingConnectionFailure = false,
    		mAutoStartSignInflow = true, mSignInClicked = false;
    /**
     * Registered in onConnected; any received or removed game request triggers a reload of
     * requests.
     */
    private final OnRequestReceivedListener mRequestListener =
    	    new OnRequestReceivedListener() {
    	        @Override
    	        public void onRequestReceived(GameRequest request) {
    	            updateRequestCounts();
    	        }

    	        @Override
    	        public void onRequestRemoved(String requestId) {
    	        	updateRequestCounts();
    	        }
    }; 
     /**
      * The loaded requests are ignored; the callback only completes the pending result.
      */
     private final ResultCallback<Requests.LoadRequestsResult> mLoadRequestsCallback =
     new ResultCallback<Requests.LoadRequestsResult>() {
     @Override
     public void onResult(Requests.LoadRequestsResult requests) {
     }
     };
    /*
     * 连接成功的回调 获取登录的Player
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onConnected(Bundle connectionHint) {
	
    // Called after a successful connect. Reads the current Player and Person, then either signs
    // out or starts the backend task chosen by mGGSLoginType, or reports error 301 when any piece
    // is missing.
    String deviceTokenFile;
	// 第三方登出（ThirdLoginTools.thirdlogout 以 LoginType logout 打开本页面）
	if ("logout".equalsIgnoreCase(actionType)) {
	    // The logout action signs out and finishes without reading the player and without calling
	    // back success or error.
	    logout();
	    closeActivity("logout");
	    return;
	}
	Player currentPlayer = Games.Players.getCurrentPlayer(mGoogleApiClient);
	Person myPerson=Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
	Logger.d(tag+"myPerson === "+myPerson);
	Logger.d(tag + "玩家G登录的结果currentPlayer == "
		+ new Gson().toJson(currentPlayer));
	Logger.d(tag + "人G的登录结果myPerson == "
		+ new Gson().toJson(myPerson));
	// Stored in a field because the background task reads region when it builds its result Bundle.
	region = UQUtils.getCountryName(this);//此时提交的是国家的名称
	if (currentPlayer != null) {

	    String playerName = currentPlayer.getDisplayName();
	    String playerId = currentPlayer.getPlayerId();
	    Logger.d(tag +"playerName ===" + playerName+"---playerId ==="+playerId);
	    Logger.d(tag +"CallbackCpUser getCallback() ===" + CallbackCpUser.getCallback());
	    if (myPerson!=null)
	    {
		    String googlePlusPersonName = myPerson.getDisplayName();    
		    
		    String googlePlusPersonId = myPerson.getId();
		    Logger.d(tag + "onConnected --- displayName ==="+googlePlusPersonName); 
		    Logger.d(tag + "onConnected --- googlePlusPersonId ==="+googlePlusPersonId); 
		    
		    Logger.d(tag + "onConnected --- region ==="+region);
		    
			// With no registered callback, nobody could receive the result, so the Activity just
			// closes without reporting.
			if (CallbackCpUser.getCallback() != null && loginActivity != null) 
			{
			    // Normal mode passes only params[0] (name) and params[1] (Person id) to the task.
			    if ("GGSLoginTypeNormal".equals(mGGSLoginType))
			    {
					new GoogleGameServiceLoingTask().execute(playerName,
						googlePlusPersonId);
			    }
			    else if ("GGSLoginTypeBind".equals(mGGSLoginType))
			    {
					// The prefs file name is derived from the package, e.g. "com.example.game"
					// becomes "com_example_game_deviceId_token"; the task writes to the same file.
					deviceTokenFile = loginActivity.getPackageName()
						.replace(".", "_")
						+ "_deviceId_token";
					String offStatusToken = UQUtils.getValuefromSP(loginActivity, deviceTokenFile,
						"device_Token");
					String offStatusDeviceId = UQUtils.getValuefromSP(loginActivity, deviceTokenFile, "deviceId");
					Logger.d("GoogleGameAccountActivity  deviceId =="+offStatusDeviceId+"---packageName =="+deviceTokenFile);
					Logger.d("GoogleGameAccountActivity  mGGSLoginType == "+mGGSLoginType);
					// Bind mode needs both the cached device token and device id; if either is
					// empty, the flow ends with 301 and the backend is never called.
					if ("".equals(offStatusToken) || "".equals(offStatusDeviceId))
					{
					    CallbackCpUser.callBackError(301, "缓存中没有deviceId和token的信息");
					    closeActivity("缓存中没有deviceId和token的信息");
					}
					else
					{
						// Argument order must match doInBackground: name, Person id, token, device
						// id, Player id at params[0] to params[4].
						new GoogleGameServiceLoingTask().execute(playerName, googlePlusPersonId,offStatusToken,offStatusDeviceId,playerId);
					}
			    }
			    else
			    {
				CallbackCpUser.callBackError(301, "login fail");
				closeActivity("GGSLoginType = " + mGGSLoginType);
			    }
			    
			}
			else
			{
			    closeActivity("no login callback");
			}
	    }
	    else
	    {
		CallbackCpUser.callBackError(301, "login fail");
		closeActivity("myPerson = null");
	    }
    
	} else {
	    CallbackCpUser.callBackError(301, "login fail");
	    closeActivity("currentPlayer = null");
	}
	// Runs on every path except logout, including those that have already called closeActivity.
	Games.Requests.registerRequestListener(mGoogleApiClient, mRequestListener);
	cancelPorDialog();

    }

    /*
     * 断开连接 当失去连接的时候
     */
    @Override
    public void onConnectionSuspended(int result) {
	Logger.d(tag + "onConnectionSuspended: 断开连接 result" + result);
        mGoogleApiClient.connect();
	// A suspension is treated as a failed login: error 301 is reported and the Activity finishes
	// after the reconnect request.
	CallbackCpUser.callBackError(301, "login fail");
	closeActivity("onConnectionSuspended");
    }

    /**
     * loginActivity is this Activity after onCreate; the isFinishing check means calls from
     * several paths finish it only once.
     */
    public void closeActivity(String describeStr) {
	Logger.d("\u8c01\u5173\u95ed\u7684acitivity == " + describeStr);
	cancelPorDialog();
	if (loginActivity != null && !loginActivity.isFinishing())
	    loginActivity.finish();
    }

    
    /**
     * Does the backend exchange off the UI thread and hands the resulting Bundle, or null on any
     * failure, to onPostExecute on the UI thread.
     */
    class GoogleGameServiceLoingTask extends AsyncTask<String, Void, Bundle> {

	@Override
	protected Bundle doInBackground(String... params) {
	    // Stays null when an exception occurs or the mode matches neither branch, which
	    // onPostExecute reports as a server error.
	    Bundle data = null;
	    try {
		String playerName = params[0];
		String googlePlusPersonId = params[1];
		if ("GGSLoginTypeNormal".equals(mGGSLoginType))
		{
			String url = Constants.URL_OTHER_REPORT;
			// Normal mode sends empty device id, token and thirdUserId. A null reply makes
			// jo.getString throw, and the catch below turns that into a null result.
			JSONObject jo = associateThirdUser(url,googlePlusPersonId, playerName,
				GoogleGameAccountActivity.this.clientId, GoogleGameAccountActivity.this.clientSecret, "", "","");
			String cpToken = jo.getString("accessToken");
			String uqUserId = jo.getString("userId");
			data = new Bundle();
			data.putString("userId", uqUserId);
			data.putString("accessToken", cpToken);
			data.putString("GooglePlayerId", googlePlusPersonId);
			data.putString("GoogleplayerName", playerName);
			data.putString("AccountRegion", region);
			Logger.d(tag + "uqUserId == " + uqUserId);
			return data;
		}
		else if ("GGSLoginTypeBind".equals(mGGSLoginType))
		{
			String cpToken=params[2];
			String deviceId=params[3];
			String gameServicePlayerId=params[4];
			
			String url = Constants.URL_OTHER_REPORT_BIND;
			Logger.d("GGSLoginTypeBind URL_OTHER_REPORT_BIND 的url =="+url);
			Logger.d("GGSLoginTypeBind URL_OTHER_REPORT 的url =="+Constants.URL_OTHER_REPORT);
		    JSONObject jo = associateThirdUser(url,googlePlusPersonId, playerName,
				     GoogleGameAccountActivity.this.clientId, GoogleGameAccountActivity.this.clientSecret, deviceId, cpToken,gameServicePlayerId);
			
			// Bind mode checks for null explicitly, so a failed call returns null without
			// throwing.
			if (jo != null) {
		    cpToken = jo.getString("accessToken");
		    String uqUserId = jo.getString("userId");
		    data = new Bundle();
		    data.putString("userId", uqUserId);
		    data.putString("accessToken", cpToken);
		    data.putString("GooglePlayerId", googlePlusPersonId);
		    data.putString("GoogleplayerName", playerName);
		    data.putString("GameServicePlayerId", gameServicePlayerId);
		    data.putString("AccountRegion", region);
		    Logger.d(tag + "uqUserId == " + uqUserId);
			String	deviceTokenFile = loginActivity.getPackageName().replace(".",
					"_")+ "_deviceId_token";
			// Saves the returned accessToken as "google_Token" in the same prefs file whose
			// "device_Token" and "deviceId" were read in onConnected.
			UQUtils.setValueforSP(loginActivity, deviceTokenFile,
					"google_Token", cpToken);
		    }
		    return data;
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    return data;
	}

	@Override
	protected void onPostExecute(Bundle result) {
	    super.onPostExecute(result);
	    GoogleGameAccountActivity.this.cancelPorDialog();
	    if (result != null) {
		for (String key : result.keySet()) {
		    Logger.d(tag + "结果 Bundle Content   " + "Key=" + key);
		}
		new Thread() {
		    @Override
		    public void run() {
			System.out.println("!!!!!onPostExecute");
			//等待1.5秒后再关闭界面
			SystemClock.sleep(1500);

			loginActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					closeActivity("callBackSuccess");
				}
			});
		    }
		}.start();
	    // Called right away, so the caller receives the result before the delayed close.
	    CallbackCpUser.callBackSuccess(result);
	    } else {
		 String err = CusRes.getIns().getResString("uq_txt_server_error_tip");
		 CallbackCpUser.callBackError(102, err);
		 Logger.d("google login: " + err);
		 closeActivity("onPostExecute result = null");
	    }
	    GoogleGameAccountActivity.this.cancelPorDialog();
	}
    }
    
    /**
     * Results go to mLoadRequestsCallback, which discards them.
     */
    private void updateRequestCounts() {
      PendingResult<Requests.LoadRequestsResult> result = Games.Requests.loadRequests(mGoogleApiClient, 0, GameRequest.TYPE_ALL, 0);
      result.setResultCallback(mLoadRequestsCallback);
    }

    /**
     * Posts a form map to url on the calling thread, which is why it is only called from
     * doInBackground. appInfo supplies channelId, appId and cpId at indexes 0 to 2, and extra
     * repeats thirdName. Returns the statusInfor string parsed as JSON only when the status code
     * is 200. Returns null when there is no response or the JSON is invalid. Any other status also
     * reports error 102 and closes the Activity before returning null.
     */
    public JSONObject associateThirdUser(String url,String oldThirdUserId,String thirdName,String clientId,String clientSecret,String deviceId,String accessToken,String gameServiceUserId){
	HashMap<String, String> map=new HashMap<String, String>();	
	map.put("oldThirdUserId", oldThirdUserId);
	map.put(Constants.HTTP_THIRDNAME, thirdName);
	map.put(Constants.HTTP_SERVICENAME, "Google");
	map.put("clientId", clientId);
	map.put("clientSecret", clientSecret);
	map.put(Constants.HTTP_REGION, UQUtils.getCountryName(this));
	map.put(Constants.HTTP_EXTRA, thirdName);
	
	map.put("deviceId", deviceId);
	map.put("accessToken", accessToken);
	map.put("thirdUserId", gameServiceUserId);
	
	String [] appInfo = UQUtils.getAppInfor(this);
	map.put("channelId", appInfo[0]);
	map.put("appId", appInfo[1]);
	map.put("cpId", appInfo[2]);
	Logger.d(tag + "associateThirdUser url ==== " + url);
	Logger.d(tag + "associateThirdUser map keys ==== " + map.keySet());
	JSONObject resultJson = ConnectionNet.connectService(url, map, this);
	if (resultJson == null){
	    return null;
	}
	else {
	
	    int statusCode = resultJson.optInt(Constants.STATUSCODE);
	    Logger.d(tag + "associateThirdUser statusCode ==== " + statusCode);
	    Logger.d(tag + "associateThirdUser resultJson ==== " + resultJson.toString());
	    String statusInfor = resultJson.optString(Constants.STATURSINFOR);
	    if (statusCode == 200)
	    {
		try
		{
		return new JSONObject(statusInfor);
		}
		catch (JSONException e)
		{
		    e.printStackTrace();
		}
		    
	    }
	    else
	    {
		CallbackCpUser.callBackError(102, "system error");
		closeActivity("登录的状态码不是200");
	    }
	    
	}
	return null;
	
    }
    
    

    /**
     * Signs out of Games on the connected client; only called from onConnected when actionType is
     * "logout".
     */
    private void logout() {
	Games.signOut(mGoogleApiClient);
    }
}
