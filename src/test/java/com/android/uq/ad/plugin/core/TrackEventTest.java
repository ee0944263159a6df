/*
 * Sets the level once, then sends trackEvent for each tag from 0 to 6 and compares what the two ad
 * layers logged. logged() cuts a name out of each matching log line, so each list shows both the
 * order of the events and which tags a layer answers.
 */
package com.android.uq.ad.plugin.core;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** trackEvent tags 0-6 reach the Google conversion labels and the AppsFlyer events. */
@RunWith(RobolectricTestRunner.class)
public class TrackEventTest {

    @Test
    public void eachTagReachesTheAdLayers() {
        UnityHost host = new UnityHost();
        host.run("set TrackEventParams.level 10");
        for (int tag = 0; tag <= 6; tag++) {
            host.run("set TrackEventParams.tag " + tag);
            host.run("trackEvent");
        }
        // Seven tags give five AdWords labels and four AppsFlyer events, so each layer skips some
        // tags; the level 10 set earlier appears in both level names.
        assertEquals("[label_first_install, label_login, label_create_player, label_new_player_complete, label_level_10]",
                logged("AdWords", "label=", " "));
        assertEquals("[login, rolecreated, tutorial-complete, level_LEVEL10]", logged("AppsFlyer", "trackEvent ", " "));
    }

    /** The text between start and end of each message of that tag that contains start. */
    private static String logged(String tag, String start, String end) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            int i = item.msg.indexOf(start);
            if (i >= 0) {
                int from = i + start.length();
                // The name runs from just after start up to the first end text; with start label=
                // and end a space, a message holding label=label_login followed by a space yields
                // label_login.
                found.add(item.msg.substring(from, item.msg.indexOf(end, from)));
            }
        }
        return found.toString();
    }
}
