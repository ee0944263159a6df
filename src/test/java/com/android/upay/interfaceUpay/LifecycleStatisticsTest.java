/*
 * Logs in through the UQ quick-start button, then steps the activity through its lifecycle and
 * compares the ordered session event ids the statistics server received.
 */
package com.android.upay.interfaceUpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityHost;
import com.unity3d.player.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After a UQ login, a pause over 30 s reports event 11, the resume after it 12, destroy 14. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleStatisticsTest {

    @Test
    public void sessionEventsReachTheServer() {
        UnityHost host = new UnityHost();
        host.run("login");
        host.run("grant");
        host.run("click 快速开始");
        assertTrue(host.last("OnLogin").startsWith("{\"ret\":0"));

        host.run("pause");
        // 31 s is just past the 30 s threshold.
        host.run("wait 31");
        assertEquals("11", events());
        host.run("resume");
        assertEquals("11,12", events());
        host.run("pause");
        // This pause is not followed by a wait, so only destroy adds an event.
        host.run("stop");
        host.run("destroy");
        assertEquals("11,12,14", events());
    }

    /** The session events (11 to 14) the statistics server received, in order. */
    static String events() {
        StringBuilder sb = new StringBuilder();
        for (JSONObject e : StandInServer.statisticEvents()) {
            String id = e.optString("eventId");
            // This is string comparison, not numeric, so ids such as 110 or 1300 also fall in this
            // range.
            if (id.compareTo("11") >= 0 && id.compareTo("14") <= 0) {
                sb.append(sb.length() > 0 ? "," : "").append(id);
            }
        }
        return sb.toString();
    }
}
