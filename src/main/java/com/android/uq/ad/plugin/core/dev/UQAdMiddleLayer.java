/*
 * The contract for one ad platform layer. UQAdSDK creates each subclass through a public
 * no-argument constructor and calls initApplication or initUQAdSDK first. It then forwards
 * activity lifecycle calls and events to the layer.
 */
package com.android.uq.ad.plugin.core.dev;

import android.app.Activity;
import android.content.Context;

import com.android.uq.ad.plugin.core.bean.UQEvent;

/**
 * 广告中间层：每个广告平台实现一层，由 UQAdSDK 按配置加载
 */
public abstract class UQAdMiddleLayer {

	public abstract void initApplication(Context context);

	public abstract void initUQAdSDK(Activity activity);

	public abstract void onCreate(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void trackEvent(UQEvent info);
}
