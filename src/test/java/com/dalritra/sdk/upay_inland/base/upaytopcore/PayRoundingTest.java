package com.dalritra.sdk.upay_inland.base.upaytopcore;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityHost;
import com.unity3d.player.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** UPayGameSDK.pay rounds the amount half-up to 2 places before the channel orders it. */
@RunWith(RobolectricTestRunner.class)
public class PayRoundingTest {

    @Test
    public void amountRoundedHalfUp() {
        UnityHost host = new UnityHost();
        host.run("set PayData.productId gem_1");
        host.run("set PayData.userId u1");
        host.run("set PayData.amount 0.125");
        host.run("pay");

        Map<String, Map<String, String>> orders = StandInServer.channelOrders();
        assertEquals(1, orders.size());
        assertEquals("0.13", orders.values().iterator().next().get("amount"));
    }
}
