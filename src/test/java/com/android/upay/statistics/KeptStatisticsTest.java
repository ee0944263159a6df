/*
 * Stops StandInServer while a pause produces event 11, then counts how many event 11 records
 * arrive across two later initActivity calls.
 */
package com.android.upay.statistics;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityHost;
import com.unity3d.player.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A statistic that cannot be sent is kept in the DB and sent once at the next init. */
@RunWith(RobolectricTestRunner.class)
public class KeptStatisticsTest {

    @Test
    public void failedReportIsSentAtNextInit() {
        UnityHost host = new UnityHost();
        host.run("login");
        host.run("grant");
        host.run("click 快速开始");

        StandInServer.stop();
        // finally restarts the server even if a step throws, so later tests find it running.
        try {
            host.run("pause");
            host.run("wait 31");
        } finally {
            StandInServer.start();
        }
        assertEquals(0, count("11"));
        host.run("sdk initActivity");
        // The first init sends the kept event.
        assertEquals(1, count("11"));
        host.run("sdk initActivity");
        // The second init sends nothing, so a kept event is not sent again.
        assertEquals(1, count("11"));
    }

    private static int count(String eventId) {
        int n = 0;
        for (JSONObject e : StandInServer.statisticEvents()) {
            if (eventId.equals(e.optString("eventId"))) {
                n++;
            }
        }
        return n;
    }
}
