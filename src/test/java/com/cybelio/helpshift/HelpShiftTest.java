/*
 * Calls the four support entry points once each and sorts the HelpShift log lines into installs
 * and shows. One install across four calls means setup happens once only, and the shows must keep
 * the order of the calls.
 */
package com.cybelio.helpshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The support calls install HelpShift once with the manifest's keys and show its screens. */
@RunWith(RobolectricTestRunner.class)
public class HelpShiftTest {

    @Test
    public void supportScreensShow() {
        UnityHost host = new UnityHost();
        host.run("openArtificialCS");
        host.run("openFAQs");
        host.run("openSingleFAQ");
        // The sdk command passes 12 as the FAQ section, which appears as the first argument of
        // showFAQSection.
        host.run("sdk showUqHelpFAQSection 12");

        List<String> installs = new ArrayList<>();
        List<String> shows = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HelpShift")) {
            if (item.msg.startsWith("install")) {
                installs.add(item.msg);
            } else if (item.msg.startsWith("show")) {
                shows.add(item.msg);
            }
        }
        assertEquals(1, installs.size());
        assertTrue(installs.get(0), installs.get(0).startsWith("install domain=sailcraft.helpshift.local appId=sailcraft_platform_android"));
        assertEquals(4, shows.size());
        assertTrue(shows.get(0).startsWith("showConversation "));
        assertTrue(shows.get(1).startsWith("showFAQs "));
        // openSingleFAQ is called with no argument, so the 2 in showSingleFAQ comes from the code
        // under test.
        assertTrue(shows.get(2).startsWith("showSingleFAQ 2 "));
        assertTrue(shows.get(3).startsWith("showFAQSection 12 "));
    }
}
