package com.melranex.sailcraftonline.uqutils;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** getDefaultCurrency is 1 because UPayinland.properties names a payStyle. */
@RunWith(RobolectricTestRunner.class)
public class DefaultCurrencyTest {

    @Test
    public void payStyleGivesOne() {
        UnityHost host = new UnityHost();
        assertEquals(1, host.game().getDefaultCurrency());
    }
}
