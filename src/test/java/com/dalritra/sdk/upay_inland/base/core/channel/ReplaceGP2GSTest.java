/*
 * Sets a Google+ account and a Play Games player id, tries the replace after only a device login,
 * then logs in with both and replaces again. The success reply must carry the Google+ user's
 * account, and StandInServer must now map player-1 to that same account.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityHost;
import com.unity3d.player.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After Google+ and Play Games logins the Play Games id moves to the Google+ account; before them the server refuses and the game hears the failure. */
@RunWith(RobolectricTestRunner.class)
public class ReplaceGP2GSTest {

    /**
     * Both ids are system properties and outlive the test unless cleared.
     */
    @After
    public void clearAccount() {
        System.clearProperty("gms.account.id");
        System.clearProperty("gms.player.id");
    }

    @Test
    public void movesPlayGamesIdToGooglePlusAccount() {
        UnityHost host = new UnityHost();
        System.setProperty("gms.account.id", "gp-1");
        System.setProperty("gms.player.id", "player-1");
        host.run("loginByDeviceId");
        // The first attempt comes before either Google login, and its OnReplaceGP2GS carries ret
        // -1 alone, with no data.
        host.run("replaceGPUqUserId2GSUqUserId");
        assertEquals("{\"ret\":-1}", host.last("OnReplaceGP2GS"));
        host.run("loginByGooglePlus");
        host.run("loginByGoogleGameService");
        host.run("replaceGPUqUserId2GSUqUserId");
        String plusUser = StandInServer.accountOfThird("Google", "gp-1");
        String ok = host.last("OnReplaceGP2GS");
        assertTrue(ok, ok.startsWith("{\"ret\":0,\"data\":{\"userId\":\"1001" + plusUser + "\""));
        assertEquals(plusUser, StandInServer.accountOfThird("Google", "player-1"));
    }
}
