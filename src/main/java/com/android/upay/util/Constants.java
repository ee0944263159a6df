/*
 * Holds the SDK's parameter names, response keys and server base addresses as mutable statics. The
 * endpoint URLs are built from URL_BASE_UPAY: the static block fills them once when the class
 * loads. After URL_BASE_UPAY changes, resetUrl must run again, or the endpoints keep the old base.
 */
package com.android.upay.util;

/**
 * SDK 常量：请求参数名、返回字段名和服务器地址
 */
public class Constants {

	// 运行模式
	public static boolean isTestMode = false;
	// true：上报 Androidid，不读取需要权限的设备信息
	public static boolean UDATA_UPLOAD_WITHOUT_PERMISSION = false;

	// ConnectionNet 返回结果中的 http 状态码和服务器返回内容
	public static String STATUSCODE = "statusCode";
	/**
	 * ConnectionNet stores the response body under this key and the status code under STATUSCODE.
	 * UQUtils and LogUpLoad read them back by the same names.
	 */
	public static String STATURSINFOR = "statusInfor";

	// 谷歌游戏服务登录类型的 intent 参数名
	public static String GGSLoginType = "GGSLoginType";

	// 请求参数名
	public static String HTTP_TRANSID = "transId";
	/**
	 * These are the form parameter names sent to the server; renaming one changes what the server
	 * receives.
	 */
	public static String HTTP_CHAN_TRANSID = "channelTransId";
	public static String HTTP_GOODSNAME = "goodsName";
	public static String HTTP_APP_NAME = "appName";
	public static String HTTP_CP_NAME = "cpName";
	public static String HTTP_USER_ID = "userId";
	public static String HTTP_USER_NAME = "userName";
	public static String HTTP_MARK_MSG = "markMsg";
	public static String HTTP_AMOUNT = "amount";
	public static String HTTP_CURRENCY = "currency";
	public static String HTTP_NOTICE_ULR = "noticeUrl";
	public static String HTTP_PUB_CHANNEL = "pubChannel";
	public static String HTTP_COUNTRY_NAME = "countryName";
	public static String HTTP_PAYRESPONSE = "payResponse";
	public static String HTTP_SERVERID = "serverId";
	public static String HTTP_SIGN_DATA = "signedData";
	public static String HTTP_ENCRY_DATA = "encryptedData";
	public static String HTTP_EXTRA = "extra";
	public static String HTTP_REGION = "region";
	public static String HTTP_SEVIECREGION = "serviceRegion";
	public static String HTTP_ROLEID = "roleId";
	public static String HTTP_VERSION = "version";
	public static String HTTP_CLIENTTYPE = "clientType";
	public static String HTTP_SERVICENAME = "thirdServiceName";
	public static String HTTP_THIRDNAME = "thirdName";
	// 返回字段名
	public static String HTTP_CODE = "code";
	public static String HTTP_RESPCODE = "respCode";
	public static String HTTP_RESULTCODE = "resultCode";

	// 服务器地址，由 UserPlugin.setTestMode 按运行模式和配置设置
	public static String URL_BASE_UPAY_PRODUCT = "http://sdk-host.example/upay/";
	/**
	 * Starts as the production base. Assigning a new value does not move the endpoints below until
	 * resetUrl runs.
	 */
	public static String URL_BASE_UPAY = URL_BASE_UPAY_PRODUCT;
	public static String URL_BASE_UPAY_STATICSTICS = "http://sdk-host.example/stat/";
	public static String URL_BASE_CENTER_TEST = "http://test.sdk-host.example/center/";
	public static String URL_BASE_CENTER_PRODUCT = "http://sdk-host.example/center/";
	public static String URL_BASE_CENTER_CUSTOMER_TEST = "http://test.sdk-host.example/center/customer/";
	public static String URL_BASE_CENTER_CUSTOMER_PRODUCT = "http://sdk-host.example/center/customer/";
	public static String URL_BASE_LOG = "http://sdk-host.example/log/";

	/**
	 * These are set only by resetUrl; each one is URL_BASE_UPAY with a fixed path appended, for
	 * example the base plus oauth/bindLogin.json for URL_BIND_LOGIN.
	 */
	public static String URL_U360_QUICK_REGISTER;
	public static String URL_U360_AUTO_LOGIN;
	public static String URL_OTHER_REPORT;
	public static String URL_OTHER_REPORT_BIND;
	public static String URL_BIND_LOGIN;
	public static String URL_VISITOR_BIND_3RD;
	public static String URL_CHECK_VERSION;
	public static String URL_UPAYORDERID_REPORT;

	static {
		// Runs at class load after the field initialisers above it, so URL_BASE_UPAY already holds
		// the production base here.
		resetUrl();
	}

	/**
	 * 按当前的 URL_BASE_UPAY 重新生成各个接口地址
	 */
	public static void resetUrl() {
		URL_U360_QUICK_REGISTER = URL_BASE_UPAY + "oauth/quickRegister.json";
		URL_U360_AUTO_LOGIN = URL_BASE_UPAY + "oauth/autoLogin.json";
		URL_OTHER_REPORT = URL_BASE_UPAY + "oauth/report3rdUser.json";
		URL_OTHER_REPORT_BIND = URL_BASE_UPAY + "oauth/bind3rdUser.json";
		URL_BIND_LOGIN = URL_BASE_UPAY + "oauth/bindLogin.json";
		URL_VISITOR_BIND_3RD = URL_BASE_UPAY + "oauth/visitorBind3rd.json";
		URL_CHECK_VERSION = URL_BASE_UPAY + "common/checkVersion.json";
		URL_UPAYORDERID_REPORT = URL_BASE_UPAY + "pay/upayOrder.json";
	}
}
