/*
 * Shows and hides a single FloatView through the application's WindowManager, gated by the
 * isShowFolat metadata flag. getInstance reads that flag only when it first creates the shared
 * instance, so it must run before the add and remove calls. Adding attaches the view once;
 * removing detaches it and clears the reference.
 */
package com.android.upay.widget;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.android.upay.util.UQUtils;

public class FloatViewWidget {
	private FloatView floatView;
	public static FloatViewWidget widget;
	public WindowManager manager;
	public static boolean isShowFolat = false;
	
	FloatViewWidget(){};
	public static FloatViewWidget getInstance(Context context){
		if(widget == null) {
			// Boolean.TRUE.equals is false for a null or non-Boolean metadata value, so the flag
			// then stays false.
			isShowFolat = Boolean.TRUE.equals(UQUtils.getMetas(context, "isShowFolat"));
			
			System.out.println("是否显示悬浮窗isShowFolat:"+isShowFolat);
			 
			widget = new FloatViewWidget();
		}
		return widget;
	}
	
	public void addFloatView(Activity context) {
		 // An attached view makes this return early, so repeated calls never add a second one.
		 if(floatView != null || !isShowFolat) {
			 return;
		 }
		 
		 initManager(context);
		 floatView = new FloatView(context);	
		 manager.addView(floatView, floatView.getWmParams());
	}

	public void removeFloatView(Activity context) {
		if(floatView != null && isShowFolat){
			initManager(context);
			manager.removeView(floatView);
			floatView = null;
		}
	}
	
	public void initManager(Activity context){
		if(manager == null){
			manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}
	}

}
