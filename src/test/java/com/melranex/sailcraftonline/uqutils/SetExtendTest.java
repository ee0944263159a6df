package com.melranex.sailcraftonline.uqutils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 19: switching account in the personal centre reaches Unity as OnSetExtend code 10001 with the new login. */
@RunWith(RobolectricTestRunner.class)
public class SetExtendTest {

    @Test
    public void switchAccountReachesUnity() {
        UnityHost host = new UnityHost();
        host.run("login");
        host.run("grant");
        host.run("click 快速开始");
        host.run("submitChannelData");
        host.run("click UQ");
        host.run("url http://127.0.0.1:18631/center/?method=switchAccount");
        host.run("click 快速开始");

        String extend = host.last("OnSetExtend");
        assertNotNull(extend);
        assertTrue(extend, extend.startsWith("{\"code\":10001,"));
        assertTrue(extend, extend.contains("\"token\":\""));
    }
}
