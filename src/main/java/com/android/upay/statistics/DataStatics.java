/*
 * Collects device and event data and posts it to a statistics endpoint, and builds signed,
 * RSA-encrypted payment orders for the payment server. A single instance, created by getInstance,
 * copies channel and app identifiers from a bundled properties asset into the "PubChannel"
 * preferences, and the reporting and order methods read them back from there. Event reports run on
 * new threads: reportStaticsData gathers device fields into a one-element JSON array, hashes it
 * with the time and posts it, and stores it in Staticsdb when the post fails. reportUserInfo later
 * resends all stored rows as one batch. Order uploads sign a query string with the caller's
 * private key and encrypt a JSON body in chunks with the server's public key.
 */
package com.android.upay.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;

import com.android.upay.bean.UserOrder;
import com.android.upay.db.Staticsdb;
import com.android.upay.net.ConnectionNet;
import com.android.upay.util.Constants;
import com.android.upay.util.Logger;
import com.android.upay.util.UPayUtils;
import com.android.upay.util.UQUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * URL fields start as relative paths and only become full addresses once initReport prefixes them,
 * which the private constructor always does.
 */
public class DataStatics {
	private String URL_REPORT = "upay/pay/test/reportData";
	private String URL_GET_TRANSID = "upay/common/genTransId.json";
	//情景上报
	public String URL_STATISTICS = "datacollection/sdk";
	public String baseUrl;
	/**
	 * Singleton set by the first getInstance call; later calls return it and ignore the context
	 * they pass.
	 */
	public static DataStatics statics;
	public static long actionTime = 0l;
	public static long eventTime = 0l;
	public static boolean closeEvent = false;
	/**
	 * Global switch read by reportActivation, recordRegister, recordUserAction, reportUserInfo and
	 * upLoadOrder; when it is false they log and return without any network work, and upLoadOrder
	 * returns false.
	 */
	public static boolean isReport =true;
	public String PAY_TRANS_ID = "transId";
	public String PAY_APP_ID = "appId";
	public String PAY_GOODS_NA = "goodsName";
	public String PAY_CP_ID = "cpId";
	public String PAY_APP_NAME = "appName";
	public String PAY_CP_NAME = "cpName";
	public String PAY_MARK_MSG = "markMsg";
	public String PAY_AMOUNT = "amount";
	public String PAY_NOTICE_URL = "noticeUrl";
	public String PAY_PUB_CHNNEL = "pubChannel";
	public String PAY_USER_ID = "userId";
	private DataStatics(Context context){
		initReport(context);
	}
	public void initReport(Context context){
		URL_REPORT = Constants.URL_BASE_UPAY+"pay/reportData";
		URL_GET_TRANSID =Constants.URL_BASE_UPAY + "common/genTransId.json";
		// URL_STATISTICS is built by prefixing its own current value, so its full form depends on
		// this running once per instance.
		URL_STATISTICS = Constants.URL_BASE_UPAY_STATICSTICS + URL_STATISTICS;	  
        Properties props = new Properties();
	    // try-with-resources closes the asset stream. A missing asset or a load error is caught,
	    // so earlier preference values stay in place and later readers fall back to their
	    // defaults.
	    try (InputStream in = context.getAssets().open("UPayinland.properties")) {
	    	props.load(in);
	    	String pubChannel = props.getProperty("pubChannel");
	    	String pubChannelId = props.getProperty("pubChannelId");
	    	String cpId = props.getProperty("cpId");
	    	String appId = props.getProperty("appId");
	    	
	    	// A key missing from the properties gives null, and putString with null removes that
	    	// key, so readers then get the string "null" default.
	    	SharedPreferences sharedPreferences = context.getSharedPreferences("PubChannel",Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString("pubChannel", pubChannel);
			edit.putString("pubChannelId", pubChannelId);
			edit.putString("cpId", cpId);
			edit.putString("appId", appId);
			// commit writes synchronously, so the values can be read as soon as the constructor
			// returns.
			edit.commit();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	public static DataStatics getInstance(Context context){
		if(statics==null){
			statics = new DataStatics(context);
		}
		return statics;
	}
	/**
	 * Same value as getDeviceId; both delegate to UQUtils.getDeviceCode.
	 */
	public String getUserid(Context context) {
		return UQUtils.getDeviceCode(context);
	}
	/**
	 * 上报激活事件
	 */
	public void reportActivation(Activity activity) {
		if(!isReport){
			Logger.d("上报功能已关闭");
			return;
		}
		 // Activation is event id "4" with count "1" and an empty token. The userId field of the
		 // report always comes from getUserid, not from this argument.
		 recordUserAction("","","4", activity,"1");
	}
	/**
	 * 上传数据
	 * @param context
	 * @param dataJsonArray
	 * @param time
	 * @param hash
	 * @return
	 */
	private boolean isReportSuccess(Context context,String dataJsonArray,String time,String hash) {
		boolean isSuccess=false;
		HashMap<String, String> paramers = new HashMap<String, String>();
		paramers.put("dataJsonArray", dataJsonArray);
		paramers.put("time", time);
		paramers.put("hash", hash);
		// The reply is read here as a wrapper: STATUSCODE holds the transport status and
		// STATURSINFOR holds the body text.
		JSONObject resultJson = ConnectionNet.connectServiceByHttp(URL_STATISTICS, paramers, context);
		
		if (resultJson != null && resultJson.optInt(Constants.STATUSCODE) == 200) {// 网络连接状态
			String codeInfor = resultJson.optString(Constants.STATURSINFOR);
			try {
				JSONObject respJson = new JSONObject(codeInfor);
				// Success needs both a 200 status and a body whose result code is "2000". A
				// missing code throws JSONException, which is caught, and the result stays false.
				if(respJson.getString(Constants.HTTP_RESULTCODE).equals("2000")){
					isSuccess=true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}
	/**
	 * 获取交易号
	 * @return
	 */
	public String getOutTradeNumber(){
		// Delegates with a null context, which is passed straight to UQUtils.getNewHttpClient.
		return getOutTradeNumber(null);
	}
	/**
	 * 获取交易号
	 * @return
	 */
	public String getOutTradeNumber(Context context){
		try{
			HttpClient client = UQUtils.getNewHttpClient(context);
			 // The POST carries no parameters.
			 HttpPost post = new HttpPost(URL_GET_TRANSID);
			 HttpResponse resp = client.execute(post);
			 int statusCode = resp.getStatusLine().getStatusCode();
			 Logger.d("获取交易号响应码=========="+statusCode +" url: "+URL_GET_TRANSID);
			 InputStream content = resp.getEntity().getContent();
			 // The body is read before the status check, so the stream is consumed and closed
			 // whatever the status.
			 String respStr = convertStreamToString(content);
			 if(statusCode == 200){
				 if(respStr != null){
					 JSONObject respJson = new JSONObject(respStr);
					 // A non-string transId throws ClassCastException and a missing one throws
					 // JSONException. Both are caught and give null, as does any non-200 status.
					 String transId = (String)respJson.get("transId");
					 return transId;
				 }
			 }
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Signs a fixed-order key=value string with the order's private key, encrypts a fuller JSON
	 * copy with the server's public key, and posts both. It returns the server's transId, or null
	 * on any failure.
	 */
	public String getUPayOrderAndUpLoad(UserOrder infor,Context context){
		try {
			//签名数据拼接
			StringBuffer buffer = new StringBuffer();
			// Pairs are joined by & in a fixed order, and StringBuffer appends a null value as the
			// text "null".
			buffer.append(Constants.HTTP_TRANSID).append("=").append(infor.getTransId()).append("&")
			      .append(Constants.HTTP_CHAN_TRANSID).append("=").append(infor.getChannelTransId()).append("&")
			      .append(Constants.HTTP_GOODSNAME).append("=").append(infor.getGoodsName()).append("&")
			      .append("cpId").append("=").append(UPayUtils.getCpId(context)).append("&")
			      .append("appId").append("=").append(UPayUtils.getAppId(context)).append("&")
			      .append(Constants.HTTP_APP_NAME).append("=").append(infor.getAppName()).append("&")
			      .append(Constants.HTTP_CP_NAME).append("=").append(infor.getCpName()).append("&")
			      .append(Constants.HTTP_USER_ID).append("=").append(infor.getUserId()).append("&")
			      .append(Constants.HTTP_MARK_MSG).append("=").append(infor.getMarkMsg()).append("&")
			      .append(Constants.HTTP_AMOUNT  ).append("=").append(infor.getAmount()).append("&")
			      .append(Constants.HTTP_CURRENCY).append("=").append(infor.getCurrency()).append("&")
			      .append(Constants.HTTP_NOTICE_ULR).append("=").append(infor.getNoticeUrl());
			//加签名
			String signData = sign(buffer.toString().trim(), infor.getRSA_PRIVATE());
			
			//加密数据拼接
			Logger.d("upayorderandupload buffer == " + buffer.toString());
			// The encrypted JSON repeats the signed fields plus device and channel data. putOpt
			// skips null values, so an absent field is left out rather than sent as null.
			JSONObject tempJson = new JSONObject();
			try {
				tempJson.putOpt(Constants.HTTP_TRANSID, infor.getTransId());
				tempJson.putOpt(Constants.HTTP_CHAN_TRANSID, infor.getChannelTransId());
				tempJson.putOpt(Constants.HTTP_GOODSNAME, infor.getGoodsName());
				tempJson.putOpt("cpId", UPayUtils.getCpId(context));
				tempJson.putOpt("appId", UPayUtils.getAppId(context));
				tempJson.putOpt(Constants.HTTP_APP_NAME, infor.getAppName());
				tempJson.putOpt(Constants.HTTP_CP_NAME, infor.getCpName());
				tempJson.putOpt(Constants.HTTP_USER_ID, infor.getUserId());
				tempJson.putOpt(Constants.HTTP_MARK_MSG, infor.getMarkMsg());
				// Amount goes in as a string here, while toJsonString stores it with its own type.
				tempJson.putOpt(Constants.HTTP_AMOUNT, String.valueOf(infor.getAmount()));
				tempJson.putOpt(Constants.HTTP_CURRENCY, infor.getCurrency());
				tempJson.putOpt(Constants.HTTP_NOTICE_ULR, infor.getNoticeUrl());
				tempJson.putOpt(Constants.HTTP_COUNTRY_NAME, UQUtils.getCountryName(context));
				tempJson.putOpt(Constants.HTTP_PUB_CHANNEL, UQUtils.getPubChannel(context));
				tempJson.putOpt("channelId", UQUtils.getPubChannelId(context));
				tempJson.putOpt(Constants.HTTP_PAYRESPONSE, "");
				tempJson.putOpt("deviceId",UQUtils.getDeviceCode(context.getApplicationContext()));//设备号
				tempJson.putOpt(Constants.HTTP_SERVERID, infor.getServerId());
				tempJson.putOpt("language", infor.getLanguage());			
				// Appsflyer ids are added only when UQUtils reports the integration; their values
				// come from the "Appsflyer" preference file.
				if(UQUtils.ADsHasAppsflyer(context)){//加入appsflyer信息adid，appsflyerID
					String appsFlyerID = UQUtils.getValuefromSP(context, "Appsflyer", "appsFlyerID");
					String advertisingId = UQUtils.getValuefromSP(context, "Appsflyer", "advertisingId");
					Logger.d("upayorderandupload appsFlyerID == " + appsFlyerID + "---advertisingId == " + advertisingId);
					tempJson.putOpt("appsflyerId", appsFlyerID);
					tempJson.putOpt("adid", advertisingId);
				}
				Logger.d("upayorderandupload tempJson == " + tempJson.toString());
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
        		
        	// If sign or encrypt fails, it returns null, and that null is put into paraMap as is.
        	String encryData = encrypt(tempJson.toString().trim().getBytes(), infor.getRSA_UPAY_PUBLIC());

			//其它参数赋值
			HashMap<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(Constants.HTTP_SIGN_DATA, signData);
			paraMap.put(Constants.HTTP_ENCRY_DATA, encryData);
			
			String url = Constants.URL_UPAYORDERID_REPORT;
			
			// Uses ConnectionNet.connectService, whereas the statistics and order-report calls use
			// connectServiceByHttp.
			JSONObject reusltJson = ConnectionNet.connectService(url, paraMap, context);
			if (reusltJson == null){				
				return null;
			}
			// Returns null when there is no reply, the transport status is not 200, the server
			// code is not "200", or the body does not parse. Otherwise it returns the server's
			// transId, which optString turns into an empty string if it is absent.
			int code = reusltJson.optInt(Constants.STATUSCODE);
			
			if (code != 200) {// 网络连接状态
				return null;
			}
			
			String codeInfor = reusltJson.optString(Constants.STATURSINFOR);// 服务器返回数据
			try {
				JSONObject serverJson = new JSONObject(codeInfor);
				String serverCode = serverJson.optString(Constants.HTTP_CODE);
				if(!serverCode.equals("200")){
					return null;
				}else{
					return serverJson.optString(Constants.HTTP_TRANSID);
				}  	
									
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Makes two round trips: it fetches a new trade number, then uploads the order under it. It
	 * returns the id only if both succeed, and otherwise returns an empty string, never null.
	 */
	public String getTransId(UserOrder product,Context context) {
		try {
				String transId = getOutTradeNumber(context);
				if (!TextUtils.isEmpty(transId)) {
					product.setTransId(transId);
					// upLoadOrder overwrites this pubChannel from UQUtils.getAppInfor before it
					// serializes the order.
					product.setPubChannel(context.getSharedPreferences("PubChannel",Context.MODE_PRIVATE).getString("pubChannel","null"));
					if(upLoadOrder(product, transId, context)){
						Logger.d("UPay_inlandInterface.transId====上报成功");
						return transId;
					}
				}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("UPay_inlandInterface.transId====获取交易号异常");
		return "";
	}
	 /**
	  * 注册
	  * @param token
	  * @param userId
	  * @param eventId
	  */
	public void recordRegister(String token, String userId, String eventId, Activity activity) {
		if(!isReport){
			Logger.d("上报功能已关闭");
			return;
		}
		// Passes the caller's eventId with count "1".
		recordUserAction(token, userId, eventId, activity,"1");
	}
	/**
	 * 启动数据情景上报
	 * @param token
	 * @param userId
	 * @param eventId
	 * @param activity
	 */
	public void recordUserAction(final String token, final String userId, final String eventId, final Activity activity,final String num) {
		Logger.d("recordUserAction-->启动数据上报");
		if(!isReport){
			Logger.d("上报功能已关闭");
			return;
		}
		// The report blocks on network I/O, so it runs on a new thread. No result reaches the
		// caller; a failed report ends up in Staticsdb.
		new Thread() {
			@Override
			public void run() {
				// Goods name and transaction id are empty, so reportStaticsData leaves those keys
				// out.
				reportStaticsData(activity, token, userId, eventId, num,"","");
			};
		}.start();
	}
	/**
	 * 情景上报流程
	 * @param activity
	 * @param token
	 * @param userId
	 * @param eventId
	 */
	public void reportStaticsData(Activity activity, String token, String userId, String eventId,String num,String goodName,String transId) {
		// Runs on the calling thread and does network I/O, and every caller here starts it on a
		// new thread.
		Context context = activity.getApplicationContext();
		// Each identifier falls back to the string "null" when initReport never stored it.
		String channelId = context.getSharedPreferences("PubChannel",Context.MODE_PRIVATE).getString("pubChannelId","null");
		String appId = context.getSharedPreferences("PubChannel",Context.MODE_PRIVATE).getString("appId", "null");
		String cpId = context.getSharedPreferences("PubChannel",Context.MODE_PRIVATE).getString("cpId", "null");
		// The zone id from login info is reported as serverId, and it is left out when empty.
		String serverId = UQUtils.getUserInfoForLogin("zoneId", context);
		String user = getUserid(activity);
		String time = getTime();
		String imei = getImei(context);
		String imsi = getImsi(context);
		String deviceId = getDeviceId(context);
		String osVersion = getOsVersion();
		String model = getModel(context);
		String ip = getIp(context);
		String mac = getMac(context);
		String android_id = getAndroid_id(context);
		
		// The server takes an array. A live report holds one object, while reportUserInfo sends
		// many in one array.
		JSONArray tempJsonArray=new JSONArray();
		JSONObject tempJsonObject=new JSONObject();
		tempJsonArray.put(tempJsonObject);
		try {
			tempJsonObject.putOpt("imei", imei);
			tempJsonObject.putOpt("imsi", imsi);
			tempJsonObject.putOpt("deviceId", deviceId);
			tempJsonObject.putOpt("resolution", getResolution(activity));
			tempJsonObject.putOpt("os", "Android");
			tempJsonObject.putOpt("osVersion", osVersion);
			tempJsonObject.putOpt("model", model);
			tempJsonObject.putOpt("ip", ip);
			tempJsonObject.putOpt("mac", mac);
			tempJsonObject.putOpt("userId", user);
			tempJsonObject.putOpt("channelId", channelId);
			tempJsonObject.putOpt("eventId", eventId);
			tempJsonObject.putOpt("num", num);
			tempJsonObject.putOpt("dataTime", time);
			tempJsonObject.putOpt("androidId", android_id);
			tempJsonObject.putOpt("appId", appId);
			tempJsonObject.putOpt("cpId", cpId);
			// Optional keys are added only when non-empty, so pay reports carry goods and
			// transaction data that other events do not.
			if(!TextUtils.isEmpty(goodName)){
				tempJsonObject.putOpt("goodsName", goodName);
			}
			if(!TextUtils.isEmpty(transId)){
				tempJsonObject.putOpt("transId", transId);
			}
			if(!TextUtils.isEmpty(token)){
				tempJsonObject.putOpt("token", token);
			}
			if(!TextUtils.isEmpty(serverId)){
				tempJsonObject.putOpt("serverId", serverId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String dataJsonArray = tempJsonArray.toString();
		// The hash is the lowercase hex MD5 of the exact posted strings in this order, e.g.
		// md5Hex("dataJsonArray=[...]&time=T&key=SDK"). Any change to field order, separators or
		// the time value changes the hash.
		String hash = MD5Util.md5Hex("dataJsonArray=" + dataJsonArray + "&time=" + time + "&key=" + "SDK");
		boolean isSuccess = isReportSuccess(context, dataJsonArray, time, hash);
		if (!isSuccess) {
			// Stores the bare object, not the array, with its hash and time. reportUserInfo
			// rebuilds an array from these rows and computes a new hash with a new time.
			Staticsdb.getInstance(context).insert(tempJsonObject.toString(), hash, time);
		}
	}
	/**
	 * 上报本地数据
	 * @param context
	 */
	public void reportUserInfo(final Context context) {
		if(!isReport){
			Logger.d("上报功能已关闭");
			return;
		}
		new Thread(){
			public void run() {
				List<String> tempUserInfos = new ArrayList<String>();
				long lastId = 0;
				// Reads every stored row and keeps the highest _id seen, so the delete after a
				// successful send covers exactly these rows.
				Cursor cursor = Staticsdb.getInstance(context).queryAll();
				while (cursor.moveToNext()) {
					String dataJsonArray = cursor.getString(cursor.getColumnIndex("dataJsonArray"));
					tempUserInfos.add(dataJsonArray);
					lastId = Math.max(lastId, cursor.getLong(cursor.getColumnIndex("_id")));
				}
				cursor.close();
				String time = getTime();
				// List.toString joins the stored JSON texts as a JSON array: rows {"x":1} and
				// {"y":2} give [{"x":1}, {"y":2}]. An empty table gives "[]" and nothing is sent.
				String dataJsonArray = tempUserInfos.toString();
				if (!dataJsonArray.equals("[]")) {
					String hash = MD5Util.md5Hex("dataJsonArray=" + dataJsonArray + "&time=" + time + "&key=SDK");
					boolean isSuccess=isReportSuccess(context,dataJsonArray, time, hash);
					if (isSuccess) {
						// only the rows sent: a report stored meanwhile waits for the next upload
						Staticsdb.getInstance(context).delUpTo(lastId);
					}
				}
			}
		}.start();
	}
	
	public boolean upLoadOrder(UserOrder product,String transId,Context context){
		if(!isReport){
			Logger.d("上报功能已关闭");
			return false;
		}
		// Overwrites the pub channel with the fourth element of UQUtils.getAppInfor before the
		// order is serialized.
		product.setPubChannel(UQUtils.getAppInfor(context)[3]);
		String normalInfoForEncrty = toJsonString(product);
		// channelTransId, cpId and appId are signed as empty values, matching the empty values
		// toJsonString encrypts. The signed transId is the argument, while the encrypted one comes
		// from product.getTransId().
		String normalInfoForSign = 
				"transId=" + transId+
				"&channelTransId="+""+
				"&goodsName="+product.getGoodsName()+
				"&cpId="+"" +
				"&appId="+""+
				"&appName="+product.getAppName()+
				"&cpName="+product.getCpName()+
				"&userId="+product.getUserId()+
				"&markMsg="+product.getMarkMsg()+
				"&amount="+product.getAmount()+
				"&currency="+product.getCurrency()+
				"&noticeUrl="+product.getNoticeUrl();
		
		Logger.d("加密数据===="+normalInfoForEncrty);
		Logger.d("签名数据===="+normalInfoForSign);
		
		//加密
		String encryData = encrypt(normalInfoForEncrty.getBytes(), product.getRSA_UPAY_PUBLIC());
		//签名
		String signData = sign(normalInfoForSign,product.getRSA_PRIVATE());
		HashMap<String, String> paramters = new HashMap<String, String>();
		paramters.put("signedData", signData);
		paramters.put("encryptedData",encryData );
		boolean resultFlag = false;
		JSONObject resultJson = ConnectionNet.connectServiceByHttp(URL_REPORT, paramters, context);
			if (resultJson != null && resultJson.optInt(Constants.STATUSCODE) == 200) {// 网络连接状态
				String codeInfor = resultJson.optString(Constants.STATURSINFOR);
				try {
					JSONObject respJson = new JSONObject(codeInfor);
					// Success needs a 200 status and a response code of "201". Anything else,
					// including a missing code, returns false.
					if(respJson.getString(Constants.HTTP_RESPCODE).equals("201")){
						resultFlag = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					resultFlag = false;
				}
			}
			return resultFlag;
	}
	/**
	 * putOpt leaves out null fields. Amount uses put and keeps its own type, while the identifiers
	 * are fixed empty strings.
	 */
	public String toJsonString(UserOrder product) {
		JSONObject temp = new JSONObject();
		try {
			temp.putOpt("transId", product.getTransId());
			temp.putOpt("channelTransId","");
			temp.putOpt("cpId", "");
			temp.putOpt("appId", "");
			temp.putOpt("appName", product.getAppName());
			temp.putOpt("cpName", product.getCpName());
			temp.putOpt("userId", product.getUserId());
			temp.putOpt("markMsg", product.getMarkMsg());
			temp.put("amount", product.getAmount());
			temp.putOpt("currency", product.getCurrency());
			temp.putOpt("noticeUrl", product.getNoticeUrl());
			temp.putOpt("goodsName", product.getGoodsName());
			temp.putOpt("pubChannel", product.getPubChannel());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return temp.toString();
	}
	/**
	 * Expects a Base64 PKCS#8 RSA private key read through the BC provider, and signs the UTF-8
	 * bytes with SHA1withRSA. The output is Base64 with '+' turned into '-' and '/' into '_',
	 * keeping '=' padding. Any failure, including a null key, is caught and gives null.
	 */
	public String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.NO_WRAP));
			KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("utf-8"));
			byte[] signed = signature.sign();
			return Base64.encodeToString(signed, Base64.NO_WRAP).replace('+', '-').replace('/', '_');
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Expects a Base64 X.509 RSA public key. It encrypts the input in separate PKCS#1 chunks,
	 * joins the ciphertexts, and applies the same URL-style Base64 as sign. Any failure gives
	 * null.
	 */
	public String encrypt(byte[] data, String pubKey) {

		try {
			byte[] keyBytes = Base64.decode(pubKey,Base64.NO_WRAP);
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
			Key publicK = keyFactory.generatePublic(x509KeySpec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicK);
			int inputLen = data.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // Chunk limit: e.g. 300 input bytes become chunks of 117, 117 and 66, and each chunk
            // yields one full ciphertext block.
            int MAX_ENCRYPT_BLOCK = 117;//117 字节 一个块
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is worked out from the chunk count, so it always lands on multiples
                // of 117.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            return Base64.encodeToString(encryptedData, Base64.NO_WRAP).replace('+', '-').replace('/', '_');
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 把输入流转换为字符串
	 * @param is InputStream对象
	 * @return 如果抛出异常则返回null
	 */
	public String convertStreamToString(InputStream is) {
		 try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public static class HexUtil {

		/** 用于建立十六进制字符的输出的小写字符数组 */
		private static final String HEX_CHARS = "0123456789abcdef";

		private HexUtil() {
		}

		/**
		 * 将字节数组转换为十六进制字符串
		 * 
		 * @param b
		 *            字节数组
		 * @return 十六进制字符串
		 */
		public static String toHexString(byte[] b) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < b.length; ++i) {
				// The unsigned shift plus mask takes the high nibble of a negative byte correctly:
				// (byte)0xAB gives 'a' and then 'b'.
				sb.append(HEX_CHARS.charAt((b[i] >>> 4) & 0x0F));
				sb.append(HEX_CHARS.charAt(b[i] & 0x0F));
			}
			return sb.toString();
		}

		/**
		 * 将十六进制字符串转换为字节数组
		 * 
		 * @param s
		 *            十六进制字符串
		 * @return byte[] 字节数组
		 */
		public static byte[] toByteArray(String s) {
			// Two hex digits make one byte, high digit first: "0a1f" gives {0x0a, 0x1f}. An odd
			// final character is ignored because the length is halved down.
			byte[] buf = new byte[s.length() / 2];
			int j = 0;
			for (int i = 0; i < buf.length; ++i) {
				buf[i] = (byte) ((Character.digit(s.charAt(j++), 16) << 4) | Character
						.digit(s.charAt(j++), 16));
			}
			return buf;
		}
	}

	public static class MD5Util {

		private MD5Util() {
		}

		/**
		 * Creates a new MessageDigest on each call, so no digest state is shared between threads.
		 * A missing MD5 provider becomes an unchecked exception.
		 */
		static MessageDigest getDigest() {
			try {
				return MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * 计算MD5的哈希
		 * 
		 * @param data
		 *            数据
		 * @return 字节数组的MD5哈希
		 */
		public static byte[] md5(byte[] data) {
			return getDigest().digest(data);
		}

		/**
		 * 计算MD5的哈希
		 * 
		 * @param data
		 *            数据
		 * @return 字节数组的MD5哈希
		 */
		public static byte[] md5(String data) {
			// Converts with the platform default charset, so non-ASCII input is hashed as that
			// charset encodes it.
			return md5(data.getBytes());
		}

		/**
		 * 计算MD5哈希的十六进制的表现形式
		 * 
		 * @param data
		 *            数据
		 * @return 字符串形式的MD5哈希
		 */
		public static String md5Hex(byte[] data) {
			return HexUtil.toHexString(md5(data));
		}

		/**
		 * 计算MD5哈希的十六进制表现形式
		 * 
		 * @param data
		 *            数据
		 * @return 字符串形式的MD5哈希
		 */
		public static String md5Hex(String data) {
			return HexUtil.toHexString(md5(data));
		}
	}
	/**
	 * Returns the string "null", not null, when the no-permission flag is set or the platform
	 * gives no id. Otherwise it calls TelephonyManager.getDeviceId, which needs phone-state
	 * permission.
	 */
	public String getImei(Context context) {
		if(Constants.UDATA_UPLOAD_WITHOUT_PERMISSION){//不需要权限
			return "null";
		} else{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (null == imei) {
				return "null";
			} else {
				return imei;
			}
		}	
	}
	/**
	 * Follows the same rules as getImei, using the subscriber id.
	 */
	public String getImsi(Context context) {
		String imsi = "";
		if(Constants.UDATA_UPLOAD_WITHOUT_PERMISSION){//不需要权限
			imsi = "null";
		} else{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
			if (null == imsi) {
				imsi = "null";
			}
		}
		return imsi;
	}
	public String getDeviceId(Context context) {
		return UQUtils.getDeviceCode(context);
	}
	/**
	 * Reads the wlan0 address by running cat in a child process and keeps the first line, trimmed.
	 * The value stays "null" when there is no line or the command fails.
	 */
	public String getMac(Context context) {
		String macSerial = "null";
		String str = "";
		try {
			Process pp = Runtime.getRuntime().exec( "cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException ex) {
			// 赋予默认值
			ex.printStackTrace();
		}
		return macSerial;
	}
	/**
	 * Returns the default display size in pixels as "width x height", e.g. "1080 x 1920".
	 */
	public String getResolution(Activity view) {
		Display display = view.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		return width + " x " + height;
	}
	public String getOs(Context context) {
		return "android";
	}
	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	public String getModel(Context context) {
		return Build.MODEL;
	}
	/**
	 * Returns an empty string for a null context and Settings.Secure.ANDROID_ID otherwise.
	 */
	public String getAndroid_id(Context context) {
		if(context==null){
			return "";
		} else{
			return Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
	}
	/**
	 * Returns the first non-loopback IPv4 address across all interfaces, in enumeration order. It
	 * returns null, not "null", when there is none or enumeration fails.
	 */
	public String getIp(Context context) {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			
		}
		return null;
	}
	// 返回第一个非回环地址
	public String getIpByGprs() {
		// Unlike getIp, this accepts any address family, so the result may be an IPv6 literal. It
		// returns the string "null" when there is none or on error.
		String strIP = "null";
		try {

			for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements();) {
				NetworkInterface netI = enNetI.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			strIP = "null";
		}
		return strIP;
	}
	@SuppressWarnings("unused")
	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	/**
	 * Local time to the second, in 24-hour form. The same string is the report's dataTime and part
	 * of its hash, so both must use one value.
	 */
	public String getTime() {
		Date date = new Date();
	    SimpleDateFormat sipleDateformat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    return sipleDateformat.format(date);	
	}
	
	/**
	 * Pay report: event id "3" with the amount in the num field, plus goods name and transaction
	 * id. It runs on a new thread, and the empty token means the token key is left out.
	 */
	public void reportPayInfo(final UserOrder product,final Activity currentActivity) {
		
		new Thread(){
			public void run() {
				String userId = product.getUserId();
				String transId = product.getTransId();
				String goodsName = product.getGoodsName();
				String amount = String.valueOf(product.getAmount());
				String token = "";
				reportStaticsData(currentActivity, token, userId, "3", amount,goodsName,transId);
			};
		}.start();
		
		
	}
	
	
	
}
