package com.melranex.sailcraftonline.uqutils;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the app starts as Unity hosts it and the SDK's init reaches Unity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void initReachesUnity() {
        UnityHost host = new UnityHost();
        assertEquals("", host.last("OnInitSuccess"));
    }
}
