/*
 * A small square text button meant to float over other windows. A caller adds it to the
 * WindowManager with the layout params built here, and a tap opens the user center through
 * UserPlugin.
 */
package com.android.upay.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.upay.interfaceUpay.UserPlugin;

/**
 * 悬浮窗：点击打开个人中心
 */
public class FloatView extends TextView implements View.OnClickListener {

	private WindowManager.LayoutParams wmParams;

	public FloatView(Context context) {
		super(context);
		setText("UQ");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.parseColor("#2E5A8F"));
		setGravity(Gravity.CENTER);
		setOnClickListener(this);
		// The size is 48 density-independent pixels; for example, that is 144 px on a density-3.0
		// screen.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		// API 26 and later accept only the overlay window type for app overlays, so older versions
		// get the phone type.
		int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		wmParams = new WindowManager.LayoutParams(size, size, type,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// Left-top gravity makes the params' x and y offsets count from the screen's top-left
		// corner.
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
	}

	public WindowManager.LayoutParams getWmParams() {
		return wmParams;
	}

	@Override
	public void onClick(View v) {
		// Requires the view to be created with an Activity context, or this cast fails.
		UserPlugin.getInstance().openUserCenter((Activity) getContext());
	}
}
