/*
 * Runs loginByDeviceId three times through the test host and checks both the callback JSON and how
 * many register and auto-login requests StandInServer saw.
 */
package com.android.upay.interfaceUpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.unity3d.player.UnityHost;
import com.unity3d.player.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first device login registers (the answer carries the device's region), the next logs in with the stored token, a refused token fails. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdLoginTest {

    @Test
    public void registersThenLogsInWithStoredToken() throws Exception {
        UnityHost host = new UnityHost();
        // This is the file name UsdkUpayUtil.deviceAccount derives from the package, so the test
        // reads the device id and token the SDK stored.
        SharedPreferences sp = host.game().getSharedPreferences("com_melranex_sailcraftonline_deviceId_token", 0);
        host.run("loginByDeviceId");
        String first = host.last("OnLogin");
        // The expected id is the prefix 1001 plus the server's account for the stored device id.
        String userId = "1001" + StandInServer.accountOfDevice(sp.getString("deviceId", ""));
        assertTrue(first, first.startsWith("{\"ret\":0,\"data\":{\"userId\":\"" + userId + "\""));
        assertTrue(first, first.contains("\"region\":\"US\""));
        assertEquals(userId, new JSONObject(first).getJSONObject("data").getString("userId"));
        assertEquals(1, StandInServer.requestCount("oauth/quickRegister.json"));

        host.run("loginByDeviceId");
        String second = host.last("OnLogin");
        assertTrue(second, second.startsWith("{\"ret\":0,\"data\":{\"userId\":\"" + userId + "\""));
        // The second login must report the token saved after registering.
        assertTrue(second, second.contains("\"token\":\"" + sp.getString("device_Token", "") + "\""));
        assertEquals(1, StandInServer.requestCount("oauth/autoLogin.json"));

        // A token the server does not know makes the login fail with ret -1 and must not start a
        // fresh registration, so the register count stays at 1.
        sp.edit().putString("device_Token", "unknown-token").commit();
        host.run("loginByDeviceId");
        assertEquals("{\"ret\":-1}", host.last("OnLogin"));
        assertEquals(1, StandInServer.requestCount("oauth/quickRegister.json"));
    }
}
