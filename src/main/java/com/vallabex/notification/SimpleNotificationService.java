/*
 * Posts one local notification that opens an activity when tapped, creating the notification
 * channel on Android 8 and later.
 */
package com.vallabex.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

//发送本地通知
public class SimpleNotificationService {

	private static final String CHANNEL_ID = "com.vallabex.notification";

	/**
	 * 点击通知打开 className 指定的 Activity，为空时打开应用的启动 Activity
	 */
	public static void notify(String title, String body, String className, Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent;
		if (TextUtils.isEmpty(className)) {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		} else {
			intent = new Intent();
			intent.setClassName(context, className);
		}
		// The context may not be an activity, and starting an activity from outside one requires a
		// new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// 每条通知用不同的 id，不覆盖之前的通知
		int id = (int) System.currentTimeMillis();
		// FLAG_IMMUTABLE exists from API 23; newer targets require a mutability flag.
		int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
		// The id is also the request code, so each notification keeps its own intent. The cast
		// keeps only the low 32 bits, and two calls in the same millisecond share an id, so the
		// later one replaces the earlier.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		int icon = context.getApplicationInfo().icon;
		// A small icon is required, so the system info icon is used when the app declares none.
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
				.setContentTitle(title)
				.setContentText(body)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		manager.notify(id, builder.build());
	}
}
