package com.vallabex.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The game's alarm posts a notification with its title and body; tapping it opens the
 * launcher activity, or the class the alarm names. Other broadcasts to TimeAlarm post nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmNotificationTest {

    @Test
    public void alarmPostsNotification() {
        UnityHost host = new UnityHost();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        host.run("alarm Harbour Your fleet is back");
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("Harbour", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your fleet is back", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("com.melranex.sailcraftonline.uqutils.UQPayActivity",
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        app.sendBroadcast(alarm("com.vallabex.notification.ACTION", "Named")
                .putExtra("class", "com.android.upay.view.user.LoginUQActivity"));
        app.sendBroadcast(alarm("other.ACTION", "Other"));
        host.settle();
        all = shadowOf(nm).getAllNotifications();
        assertEquals(2, all.size());
        for (Notification named : all) {
            if (named.extras.getCharSequence(Notification.EXTRA_TITLE).toString().equals("Named")) {
                assertEquals("com.android.upay.view.user.LoginUQActivity",
                        shadowOf(named.contentIntent).getSavedIntent().getComponent().getClassName());
            }
        }
    }

    private static Intent alarm(String action, String title) {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent().setComponent(new ComponentName(app, TimeAlarm.class.getName()))
                .putExtra("custom_action", action).putExtra("title", title).putExtra("body", "B");
    }
}
