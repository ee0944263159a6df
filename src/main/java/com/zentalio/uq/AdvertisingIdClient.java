/*
 * Wraps the Google Play services advertising-id call and keeps only the id string; any exception
 * from that call, such as when the services are unavailable, reaches the caller.
 */
package com.zentalio.uq;

import android.content.Context;

/**
 * 从 Google Play services 读取广告ID（会阻塞，不要在主线程调用）
 */
public class AdvertisingIdClient {

	public static final class AdInfo {
		private final String advertisingId;

		AdInfo(String advertisingId) {
			this.advertisingId = advertisingId;
		}

		public String getId() {
			return advertisingId;
		}
	}

	public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
		com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info =
				com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
		return new AdInfo(info.getId());
	}
}
