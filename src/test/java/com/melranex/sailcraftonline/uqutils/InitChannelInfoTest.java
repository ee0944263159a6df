package com.melranex.sailcraftonline.uqutils;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** initChannelInfo answers "pubChannelId;pubChannel" from UPayinland.properties. */
@RunWith(RobolectricTestRunner.class)
public class InitChannelInfoTest {

    @Test
    public void channelInfoReachesUnity() {
        UnityHost host = new UnityHost();
        host.run("initChannelInfo");
        assertEquals("1001;googleplay", host.last("OnInitChannelInfo"));
    }
}
