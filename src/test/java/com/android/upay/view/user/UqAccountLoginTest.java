/*
 * Runs one login three ways against StandInServer. The first login passes the permission float
 * screen, and quick start creates a device account whose id, with 1001 in front, must lead
 * OnLogin. The second login continues the saved account through a single autoLogin request, and
 * the third is backed out of and reports ret -1.
 */
package com.android.upay.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.upay.util.UQUtils;
import com.dalritra.sdk.upay_inland.base.core.permission.PermissionFloatViewActivity;
import com.unity3d.player.UnityHost;
import com.unity3d.player.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login goes through the permission screen to the UQ account screen; quick start and continue log in, back cancels. */
@RunWith(RobolectricTestRunner.class)
public class UqAccountLoginTest {

    @Test
    public void quickStartAndContinueLogInBackCancels() throws Exception {
        UnityHost host = new UnityHost();
        host.run("login");
        assertTrue(host.top() instanceof PermissionFloatViewActivity);
        host.run("grant");
        assertTrue(host.top() instanceof LoginUQActivity);
        host.run("click 快速开始");
        // The device id comes from the device-token preferences the quick start wrote;
        // StandInServer maps it to the account number used in the expected user id.
        String deviceId = UQUtils.getValuefromSP(host.game(), "com_melranex_sailcraftonline_deviceId_token", "deviceId");
        String userId = "1001" + StandInServer.accountOfDevice(deviceId);
        assertTrue(host.last("OnLogin"), host.last("OnLogin").startsWith("{\"ret\":0,\"data\":{\"userId\":\"" + userId + "\""));
        assertEquals(userId, new JSONObject(host.last("OnLogin")).getJSONObject("data").getString("userId"));

        host.run("login");
        host.run("click 继续游戏");
        assertTrue(host.last("OnLogin"), host.last("OnLogin").startsWith("{\"ret\":0,\"data\":{\"userId\":\"" + userId + "\""));
        // One autoLogin request over both logins means quick start made none and continue made
        // exactly one.
        assertEquals(1, StandInServer.requestCount("oauth/autoLogin.json"));

        host.run("login");
        assertTrue(host.top() instanceof LoginUQActivity);
        host.run("back");
        assertEquals("{\"ret\":-1}", host.last("OnLogin"));
    }
}
