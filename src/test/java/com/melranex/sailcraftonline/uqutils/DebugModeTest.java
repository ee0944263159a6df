package com.melranex.sailcraftonline.uqutils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;
import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** setDebugMode(true) turns on the SDK's debug flag, and with it the channel layer's log. */
@RunWith(RobolectricTestRunner.class)
public class DebugModeTest {

    @Test
    public void debugModeTurnsOnChannelLog() {
        UnityHost host = new UnityHost();
        host.run("sdk cleanSdk");
        assertTrue(ShadowLog.getLogsForTag("UPayGame").isEmpty());

        host.run("setDebugMode true");
        host.run("sdk cleanSdk");

        assertTrue(UPayGameSDK.isDebug);
        assertTrue(ShadowLog.getLogsForTag("UPayGame").stream().anyMatch(l -> l.msg.contains("cleanSdk")));
        host.run("setDebugMode false");
        assertFalse(UPayGameSDK.isDebug);
    }
}
