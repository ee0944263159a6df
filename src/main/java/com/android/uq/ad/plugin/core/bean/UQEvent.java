/*
 * A plain holder for an ad event passed to every UQAdMiddleLayer.trackEvent call: a name fixed at
 * construction plus an optional tag and revenue fields set afterwards.
 */
package com.android.uq.ad.plugin.core.bean;

/**
 * 广告事件：事件名，可选的标签（如等级 LEVEL5）和付费信息
 */
public class UQEvent {

	private String eventName;
	private String tag;
	// 付费信息
	private String price;
	private String currency;
	private String itemName;
	private String itemNum;

	public UQEvent(String eventName) {
		this.eventName = eventName;
	}

	public String getEventName() {
		return eventName;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Sets all four revenue fields together; fields never set stay null and print as "null" in
	 * toString.
	 */
	public void setRevenueExt(String price, String currency, String itemName, String itemNum) {
		this.price = price;
		this.currency = currency;
		this.itemName = itemName;
		this.itemNum = itemNum;
	}

	@Override
	public String toString() {
		return "UQEvent [eventName=" + eventName + ", tag=" + tag + ", price=" + price
				+ ", currency=" + currency + ", itemName=" + itemName + ", itemNum=" + itemNum + "]";
	}
}
