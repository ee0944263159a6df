package com.melranex.sailcraftonline.uqutils;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityHost;
import com.unity3d.player.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Job 16: submitChannelData stores the zone for statistics and starts the channel's play-time count reported at logout. */
@RunWith(RobolectricTestRunner.class)
public class SubmitChannelDataTest {

    @Test
    public void zoneAndPlayTimeReachReports() {
        UnityHost host = new UnityHost();
        host.run("login");
        host.run("grant");
        host.run("click 快速开始");
        host.run("set ChannelData.zoneId z7");
        host.run("set ChannelData.roleId r1");
        host.run("submitChannelData");
        host.run("logout");

        List<JSONObject> stats = StandInServer.statisticEvents();
        JSONObject logoutStat = stats.get(stats.size() - 1);
        assertEquals("13", logoutStat.optString("eventId"));
        assertEquals("z7", logoutStat.optString("serverId"));
        List<Map<String, String>> channel = StandInServer.channelEvents();
        assertEquals("13", channel.get(channel.size() - 1).get("eventId"));
    }
}
