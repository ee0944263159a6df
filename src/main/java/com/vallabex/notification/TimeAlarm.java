/*
 * Receives broadcast alarms and, for those tagged with this app's action, posts a notification
 * built from the intent's title, body and class extras.
 */
package com.vallabex.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

//发出通知类
public class TimeAlarm extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 用 custom_action 区分本应用的通知闹铃
		String action = intent.getStringExtra("custom_action");
		// Comparing from the constant side lets an intent without the extra simply be skipped.
		if ("com.vallabex.notification.ACTION".equals(action)) {
			String title = intent.getStringExtra("title");
			String body = intent.getStringExtra("body");
			String react_class = intent.getStringExtra("class");
			Log.e("TimeAlarm", "title:" + title);
			SimpleNotificationService.notify(title, body, react_class, context);
		}
	}
}
