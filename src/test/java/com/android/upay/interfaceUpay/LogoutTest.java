/*
 * Logs in, submits role data with zone z7, waits, and logs out, then checks the last
 * session-length events on both the statistics side and the channel side. A second round logs in
 * with a GooglePlus account and looks for the sign-out in the log.
 */
package com.android.upay.interfaceUpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityHost;
import com.unity3d.player.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/**
 * Logout answers "0", reports the session length and signs a Google+ account out;
 * the submitted zone goes with the statistics and starts the channel's play-time count.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @After
    public void clearAccount() {
        System.clearProperty("gms.account.id");
    }

    @Test
    public void logoutReportsSessionAndSignsThirdPartyOut() throws Exception {
        UnityHost host = new UnityHost();
        host.run("login");
        host.run("grant");
        host.run("click 快速开始");
        host.run("set ChannelData.zoneId z7");
        host.run("submitChannelData"); // the zone goes with the statistics, the channel's clock starts
        host.run("wait 3"); // the SDK's session clock
        Thread.sleep(1000); // the channel's wall clock
        host.run("logout");
        assertEquals("0", host.last("OnLogOut"));
        JSONObject stat = null;
        // Keeps the last event 13 seen, not the first.
        for (JSONObject e : StandInServer.statisticEvents()) {
            stat = "13".equals(e.optString("eventId")) ? e : stat;
        }
        String channel = null;
        for (Map<String, String> e : StandInServer.channelEvents()) {
            channel = "13".equals(e.get("eventId")) ? e.get("num") : channel;
        }
        // 3 matches the three seconds advanced by wait 3.
        assertEquals("3", stat.optString("num"));
        assertEquals("z7", stat.optString("serverId"));
        // At least 1 because of the real one-second sleep.
        assertTrue(channel, Integer.parseInt(channel) >= 1);
        host.run("pause");
        host.run("resume");
        host.run("click UQ"); // no float view once logged out
        // The game activity is still on top, so no new activity opened.
        assertSame(host.game(), host.top());

        // Makes gp-1 the account for the GooglePlus login that follows.
        System.setProperty("gms.account.id", "gp-1");
        host.run("loginByGooglePlus");
        host.run("logout");
        assertEquals("0", host.last("OnLogOut"));
        boolean signedOut = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GMS")) {
            // The sign-out shows only as this message under log tag GMS.
            signedOut |= item.msg.equals("clearDefaultAccountAndReconnect");
        }
        assertTrue(signedOut);
    }
}
