/*
 * Mutable order record used during a purchase. PaymentPlugin reads getProductId as the billing SKU
 * and getTransId to label payError callbacks, then hands the whole object to
 * DataStatics.getUPayOrderAndUpLoad for reporting. Every setter stores its argument as given, with
 * no validation or normalisation.
 */
package com.android.upay.bean;

/**
 * UPay 订单
 */
public class UserOrder {

	/**
	 * The amount is a double with no currency scaling applied here; the currency code is kept
	 * separately in currency.
	 */
	private double amount;
	private String appId;
	private String appName;
	private String channelId;
	private String channelTransId;
	private String cpId;
	private String cpName;
	private String currency;
	private String goodsName;
	private String language;
	private String markMsg;
	private String noticeUrl;
	private String productDesc;
	/**
	 * PaymentPlugin passes this value as the SKU when it launches the Google Play purchase flow,
	 * so it must match a product defined for the app.
	 */
	private String productId;
	private String pubChannel;
	/**
	 * Both RSA fields are plain strings; this class neither parses nor checks the key text.
	 */
	private String RSA_PRIVATE;
	private String RSA_UPAY_PUBLIC;
	private String serverId;
	/**
	 * transId is the order id echoed back in every payError from PaymentPlugin. The id given to
	 * paySucess is a different value returned by the order report.
	 */
	private String transId;
	private String userId;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelTransId() {
		return channelTransId;
	}

	public void setChannelTransId(String channelTransId) {
		this.channelTransId = channelTransId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getCpName() {
		return cpName;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMarkMsg() {
		return markMsg;
	}

	public void setMarkMsg(String markMsg) {
		this.markMsg = markMsg;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPubChannel() {
		return pubChannel;
	}

	public void setPubChannel(String pubChannel) {
		this.pubChannel = pubChannel;
	}

	public String getRSA_PRIVATE() {
		return RSA_PRIVATE;
	}

	public void setRSA_PRIVATE(String RSA_PRIVATE) {
		this.RSA_PRIVATE = RSA_PRIVATE;
	}

	public String getRSA_UPAY_PUBLIC() {
		return RSA_UPAY_PUBLIC;
	}

	public void setRSA_UPAY_PUBLIC(String RSA_UPAY_PUBLIC) {
		this.RSA_UPAY_PUBLIC = RSA_UPAY_PUBLIC;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
