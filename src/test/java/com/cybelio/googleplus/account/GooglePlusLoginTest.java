/*
 * Logs in with Google+ three times on one host: with an account property set, with StandInServer's
 * get3rdUser endpoint made unavailable, and with the property cleared so the account picker opens
 * and deny cancels it. Each result is the newest OnLoginGooglePlus message.
 */
package com.cybelio.googleplus.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.unity3d.player.UnityHost;
import com.unity3d.player.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Google+ login with the device's Google account; it fails when the account server answers
 * an error, and without an account the picker can only be cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePlusLoginTest {

    /**
     * The property and the endpoint switch are both global; resetting them after the test keeps a
     * failed run from leaking into others.
     */
    @After
    public void clearAccount() {
        System.clearProperty("gms.account.id");
        StandInServer.setUnavailable("oauth/get3rdUser.json", false);
    }

    @Test
    public void logsInWithAccountAndFailsWhenPickerCancelled() {
        UnityHost host = new UnityHost();
        System.setProperty("gms.account.id", "gp-1");
        host.run("loginByGooglePlus");
        String ok = host.last("OnLoginGooglePlus");
        // The expected user id is StandInServer's account for the Google id gp-1, with 1001 in
        // front.
        String userId = "1001" + StandInServer.accountOfThird("Google", "gp-1");
        assertTrue(ok, ok.startsWith("{\"ret\":0,\"data\":{\"userId\":\"" + userId + "\""));

        StandInServer.setUnavailable("oauth/get3rdUser.json", true);
        host.run("loginByGooglePlus");
        assertEquals("{\"ret\":-1}", host.last("OnLoginGooglePlus"));

        System.clearProperty("gms.account.id");
        host.run("loginByGooglePlus");
        Intent picker = host.external().get(host.external().size() - 1);
        assertEquals("com.google.android.gms.common.ACCOUNT_PICKER", picker.getAction());
        host.run("deny");
        assertEquals("{\"ret\":-1}", host.last("OnLoginGooglePlus"));
    }
}
