/*
 * Reads the settings-backed getters straight from the SDK singleton against the host's game
 * activity and flips the Jpush flag through the sdk command. It then clears the message log before
 * three calls that must send nothing to Unity, change no screen and start nothing outside the app.
 * Last, it checks that openUserCenter starts the centre screen with its page, flag and title
 * extras.
 */
package com.dalritra.sdk.upay_inland.base.upaytopcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.upay.view.user.BindMobileOrEmailActivity;
import com.melranex.sailcraftonline.uqutils.UQPayActivity;
import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The UPayGameSDK extras answer from the app's settings; destoryApplication, cleanSdk and checkUpdate do nothing; openUserCenter opens the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class UPayGameSDKExtrasTest {

    @Test
    public void extras() {
        UnityHost host = new UnityHost();
        UQPayActivity game = host.game();
        UPayGameSDK sdk = UPayGameSDK.getInstance();
        assertTrue(sdk.getSwitchAccountEnable(game));
        assertEquals("googleplay", sdk.getPubChannel(game));
        assertEquals("1001", sdk.getPubChannelId(game));
        assertTrue(sdk.checkIsRegisterJpush());
        host.run("sdk setRegisterJpushInWork false");
        assertFalse(sdk.checkIsRegisterJpush());

        // Clearing first means messages() holds only what the three calls sent.
        host.clearMessages();
        host.run("sdk destoryApplication");
        host.run("sdk cleanSdk");
        host.run("sdk checkUpdate");
        assertTrue(host.messages().isEmpty());
        assertEquals(game, host.top());
        assertTrue(host.external().isEmpty());

        host.run("sdk openUserCenter");
        assertTrue(host.top() instanceof BindMobileOrEmailActivity);
        Intent centre = host.top().getIntent();
        // The url extra is the same centre page that the float button opens in the personal centre
        // test.
        assertEquals("http://127.0.0.1:18631/center/", centre.getStringExtra("url"));
        assertEquals("persion_center", centre.getStringExtra("flag"));
        assertEquals("uq_txt_personal_center", centre.getStringExtra("extra01"));
    }
}
