/*
 * Calls the plugins through the host and the ThirdSDKPlugin singleton, then reads each plugin's
 * activity from its log tag. calls() reduces each message to the method name, and list positions
 * pick out single messages.
 */
package com.android.upay.interfaceUpay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Init loads the Union and Elva plugins named in thirdSDKplugin.properties; openNaverCafe
 * and loadUnionAd reach their plugins; the Elva calls the game's Java side makes on ThirdSDKPlugin
 * reach Elva. initPlugin initialises them with the activity of the latest getInstance (one
 * recreated, say), not the first.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPluginsTest {

    @Test
    public void pluginsAreReached() {
        UnityHost host = new UnityHost();
        host.run("sdk openNaverCafe");
        host.run("sdk loadUnionAd");
        ThirdSDKPlugin plugin = ThirdSDKPlugin.getInstance(host.game());
        plugin.setElvaLanguage("en");
        plugin.showElva("SailCraft", "Ann", "1001u1", "z1", "0");
        plugin.showElvaChatService("z1");
        plugin.showElvaFAQList();

        // showElvaChatService is logged as showElvaConversation.
        assertEquals("[initCybeLioElva, setElvaLanguage, showElva, showElvaConversation, showElvaFAQList]",
                calls("CybelioElva"));
        assertEquals("[initNaverCafe]", calls("NaverCafe"));
        assertEquals("[initsdk, loadUnionAd]", calls("UnionPlugin"));
        // Index 1 is the second UnionPlugin message, after initsdk.
        assertEquals("loadUnionAd #1: no ad network here, no ad shown", ShadowLog.getLogsForTag("UnionPlugin").get(1).msg);

        // A fresh plain Activity, so its class name in the log shows which activity initPlugin
        // used.
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdSDKPlugin.getInstance(recreated).initPlugin();
        // Index 2 is the third message, logged by the re-run initsdk.
        assertEquals("initsdk: android.app.Activity", ShadowLog.getLogsForTag("UnionPlugin").get(2).msg);
    }

    /** The method names the plugin logged, in order. */
    private static String calls(String tag) {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Splits on a space or colon and keeps the first piece; for example, loadUnionAd #1:
            // no ad network here gives loadUnionAd.
            names.add(item.msg.split("[ :]")[0]);
        }
        return names.toString();
    }
}
