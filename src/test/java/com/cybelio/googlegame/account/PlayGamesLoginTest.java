/*
 * Steps through one host in order: replaceDeviceToken before any Play Games login, a device login,
 * a Play Games login under a set account property, replaceDeviceToken again, and a login with the
 * property cleared. Each result is read from the newest Unity message of its name. StandInServer
 * is then asked which account the Google player id now maps to.
 */
package com.cybelio.googlegame.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.upay.util.UQUtils;
import com.unity3d.player.UnityHost;
import com.unity3d.player.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Play Games login binds the player to the device account (app 1000126) and
 * caches its token; replaceDeviceToken fails before that and succeeds after. Cancelling the account
 * picker fails the login and closes its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesLoginTest {

    /**
     * The property is JVM-wide; clearing it after the test keeps it out of other tests.
     */
    @After
    public void clearAccount() {
        System.clearProperty("gms.account.id");
    }

    @Test
    public void bindsPlayerToDeviceAccountAndCachesToken() {
        UnityHost host = new UnityHost();
        host.run("replaceDeviceToken");
        assertTrue(host.last("OnReplaceDeviceToken"), host.last("OnReplaceDeviceToken").startsWith("{\"ret\":-1"));

        host.run("loginByDeviceId");
        String deviceId = UQUtils.getValuefromSP(host.game(), "com_melranex_sailcraftonline_deviceId_token", "deviceId");
        // The device login's account as StandInServer knows it from the stored device id; the Play
        // Games login must come back as this account with 1001 in front.
        String userId = StandInServer.accountOfDevice(deviceId);
        System.setProperty("gms.account.id", "player-1");
        host.run("loginByGoogleGameService");
        String ok = host.last("OnThirdPartyLogin");
        assertTrue(ok, ok.startsWith("{\"ret\":0,\"data\":{\"userId\":\"1001" + userId + "\""));
        assertEquals(userId, StandInServer.accountOfThird("Google", "player-1"));

        host.run("replaceDeviceToken");
        assertTrue(host.last("OnReplaceDeviceToken"), host.last("OnReplaceDeviceToken").startsWith("{\"ret\":0"));

        // With no account property the login cannot pick an account itself and starts the account
        // picker, which deny then cancels.
        System.clearProperty("gms.account.id");
        host.run("loginByGoogleGameService");
        assertEquals("com.google.android.gms.common.ACCOUNT_PICKER", host.external().get(host.external().size() - 1).getAction());
        host.run("deny");
        assertEquals("{\"ret\":-1}", host.last("OnThirdPartyLogin"));
        assertSame(host.game(), host.top());
    }
}
