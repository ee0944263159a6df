package com.melranex.sailcraftonline.uqutils;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** This channel has no anti-addiction or real-name check, so both answer -1. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    @Test
    public void bothAnswerError() {
        UnityHost host = new UnityHost();
        host.run("antiAddiction u1");
        host.run("realNameRegistration u1");
        assertEquals("-1", host.last("OnAntiAddiction"));
        assertEquals("-1", host.last("OnRealNameRegisteration"));
    }
}
