/*
 * Fans every ad SDK call out to a list of ad layers loaded by class name from the assets file
 * UQAdSDKplugin.properties. The list is built once, by whichever of initApplication or initUQAdSDK
 * runs first, and is then shared by the lifecycle methods and trackEvent. One of those two must
 * therefore run before any lifecycle call, and layers are called in the order the configuration
 * lists them.
 */
package com.android.uq.ad.plugin.core;

import android.app.Activity;
import android.content.Context;

import com.android.uq.ad.plugin.core.bean.UQEvent;
import com.android.uq.ad.plugin.core.dev.UQAdMiddleLayer;
import com.android.uq.ad.plugin.core.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;

/**
 * 广告SDK入口：按 assets/UQAdSDKplugin.properties 加载各广告层，并把调用转给每一层
 */
public class UQAdSDK {

	private static UQAdSDK instance;
	private ArrayList<UQAdMiddleLayer> layers;

	private UQAdSDK() {
	}

	public static UQAdSDK getInstance() {
		if (instance == null) {
			instance = new UQAdSDK();
		}
		return instance;
	}

	/**
	 * Application.onCreate 时通过反射调用
	 */
	public static void initApplication(Context context) {
		for (UQAdMiddleLayer layer : getInstance().getLayers(context)) {
			layer.initApplication(context);
		}
	}

	/**
	 * 初始化各广告层：至少加载了一层且没有一层抛出异常时返回 true。
	 * 之后的生命周期和 trackEvent 调用使用这里加载的各层
	 */
	public boolean initUQAdSDK(Activity activity) {
		ArrayList<UQAdMiddleLayer> list = getLayers(activity);
		// An empty list counts as failure, and a layer that throws marks failure while the
		// remaining layers are still initialized.
		boolean success = !list.isEmpty();
		for (UQAdMiddleLayer layer : list) {
			try {
				layer.initUQAdSDK(activity);
			} catch (Exception e) {
				Logger.d("initUQAdSDK 失败: " + layer.getClass().getName() + " " + e);
				success = false;
			}
		}
		return success;
	}

	public void onCreate(Activity activity) {
		// Nothing catches here, so a layer that throws stops the layers after it from being
		// called; the other lifecycle methods and trackEvent behave the same way.
		for (UQAdMiddleLayer layer : layers) {
			layer.onCreate(activity);
		}
	}

	public void onStart(Activity activity) {
		for (UQAdMiddleLayer layer : layers) {
			layer.onStart(activity);
		}
	}

	public void onResume(Activity activity) {
		for (UQAdMiddleLayer layer : layers) {
			layer.onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		for (UQAdMiddleLayer layer : layers) {
			layer.onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		for (UQAdMiddleLayer layer : layers) {
			layer.onStop(activity);
		}
	}

	public void onDestroy(Activity activity) {
		for (UQAdMiddleLayer layer : layers) {
			layer.onDestroy(activity);
		}
	}

	public void trackEvent(UQEvent event) {
		Logger.d("trackEvent: " + event);
		for (UQAdMiddleLayer layer : layers) {
			layer.trackEvent(event);
		}
	}

	/**
	 * 第一次调用时读取配置并用无参构造方法创建各层，之后复用
	 */
	private ArrayList<UQAdMiddleLayer> getLayers(Context context) {
		// The list is kept even when reading failed, so a read error is not retried and later
		// calls see an empty list.
		if (layers != null) {
			return layers;
		}
		layers = new ArrayList<UQAdMiddleLayer>();
		try {
			Properties props = new Properties();
			InputStream in = context.getAssets().open("UQAdSDKplugin.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
			// The property holds a JSON array of objects, each with a pluginName class name; for
			// example, [{"pluginName":"a.b.Layer"}] yields one layer, and a missing key gives "[]"
			// and no layers.
			JSONArray array = new JSONArray(props.getProperty("UQAdSDKplugin", "[]"));
			for (int i = 0; i < array.length(); i++) {
				String name = array.getJSONObject(i).getString("pluginName");
				try {
					// A class that is missing, lacks a public no-argument constructor, or does not
					// extend UQAdMiddleLayer is logged and skipped without affecting the others.
					layers.add((UQAdMiddleLayer) Class.forName(name).getConstructor().newInstance());
					Logger.d("加载广告层: " + name);
				} catch (Exception e) {
					Logger.d("广告层加载失败: " + name + " " + e);
				}
			}
		} catch (Exception e) {
			Logger.d("读取 UQAdSDKplugin.properties 失败: " + e);
		}
		return layers;
	}
}
