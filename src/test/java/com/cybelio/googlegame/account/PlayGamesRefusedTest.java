/*
 * Runs the Play Games login twice. The first comes with no device login and answers ret -1 without
 * a bind request. The second follows a device login whose stored token is overwritten, so the
 * single bind request it makes is refused.
 */
package com.cybelio.googlegame.account;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityHost;
import com.unity3d.player.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Play Games login for app 1000126 fails without a device account (no request made), and a bind
 * the server refuses fails once: the second error the screen raises does not reach the game.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesRefusedTest {

    @After
    public void clearAccount() {
        System.clearProperty("gms.account.id");
    }

    @Test
    public void failsWithoutOrWithRefusedDeviceAccount() {
        UnityHost host = new UnityHost();
        System.setProperty("gms.account.id", "player-1");
        host.run("loginByGoogleGameService");
        assertEquals("{\"ret\":-1}", host.last("OnThirdPartyLogin"));
        assertEquals(0, StandInServer.requestCount("oauth/bind3rdUser.json"));

        host.run("loginByDeviceId");
        // commit writes the stale token at once, before the next login reads it from the
        // device-token preferences.
        host.game().getSharedPreferences("com_melranex_sailcraftonline_deviceId_token", 0).edit()
                .putString("device_Token", "stale").commit();
        host.run("loginByGoogleGameService");
        assertEquals(1, StandInServer.requestCount("oauth/bind3rdUser.json"));
        List<String> answers = new ArrayList<>();
        // Collects every OnThirdPartyLogin sent, not only the newest, so a second failure from the
        // refused bind would show as a third entry; two means one per login.
        for (String[] m : host.messages()) {
            if (m[1].equals("OnThirdPartyLogin")) {
                answers.add(m[2]);
            }
        }
        assertEquals("[{\"ret\":-1}, {\"ret\":-1}]", answers.toString());
    }
}
