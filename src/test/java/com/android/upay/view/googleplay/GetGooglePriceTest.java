/*
 * Drives getGooglePrice through the Unity host with two comma-separated product ids and parses the
 * one OnGetPriceResponse body as a JSON array. The objects must keep the order of the ids in the
 * command, each carrying that id and its price.
 */
package com.android.upay.view.googleplay;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityHost;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** getGooglePrice answers Unity with one JSON object per product, priced from the billing catalog. */
@RunWith(RobolectricTestRunner.class)
public class GetGooglePriceTest {

    @Test
    public void pricesReachUnity() throws Exception {
        UnityHost host = new UnityHost();
        host.run("getGooglePrice gold100,gold500");
        JSONArray prices = new JSONArray(host.last("OnGetPriceResponse"));
        assertEquals(2, prices.length());
        assertEquals("gold100", prices.getJSONObject(0).getString("productId"));
        assertEquals("$0.99", prices.getJSONObject(0).getString("price"));
        assertEquals("gold500", prices.getJSONObject(1).getString("productId"));
        assertEquals("$4.99", prices.getJSONObject(1).getString("price"));
    }
}
