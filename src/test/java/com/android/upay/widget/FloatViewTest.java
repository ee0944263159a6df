/*
 * Walks one session through the float button: a quick-start login, opening and closing the centre,
 * the button doing nothing while paused, and an account switch from the centre. The first OnLogin
 * text up to its token key is kept and must lead the login handed back after the switch, so only
 * the token and what follows it may differ.
 */
package com.android.upay.widget;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.upay.util.UQUtils;
import com.android.upay.view.user.BindMobileOrEmailActivity;
import com.android.upay.view.user.LoginUQActivity;
import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After login the float view shows on resume and hides on pause; it opens the personal
 * centre, whose close link closes it and whose switchAccount link logs in anew, which reaches
 * Unity as OnSetExtend code 10001 (the one account event this channel drives); the next
 * login() hands that login back, with the user id and region the first login gave, the one after
 * opens the login screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    /**
     * Prefix of the host's url command; each centre method name is appended to it to form a link.
     */
    private static final String CENTER = "url http://127.0.0.1:18631/center/?method=";

    @Test
    public void floatViewOpensCentreAndSwitchesAccount() {
        UnityHost host = new UnityHost();
        host.run("login");
        host.run("grant");
        host.run("click 快速开始");
        String first = host.last("OnLogin");
        // Despite its name this keeps the whole OnLogin text before the token key, not just the
        // id, and that text must match the later login.
        String userId = first.substring(0, first.indexOf("\"token\""));
        host.run("submitChannelData"); // the centre page reads the role from it
        host.run("click UQ");
        assertTrue(host.top() instanceof BindMobileOrEmailActivity);
        host.run(CENTER + "close");
        assertSame(host.game(), host.top());

        // While paused, a click on UQ leaves the game on top; after resume the same click opens
        // the centre.
        host.run("pause");
        host.run("click UQ");
        assertSame(host.game(), host.top());
        host.run("resume");
        host.run("click UQ");
        assertTrue(host.top() instanceof BindMobileOrEmailActivity);

        host.run(CENTER + "switchAccount");
        assertTrue(host.top() instanceof LoginUQActivity);
        host.run("click 快速开始");
        assertTrue(host.last("OnSetExtend"), host.last("OnSetExtend").startsWith("{\"code\":10001,"));
        host.run("login");
        // The expected token is the device token read after the switch, so the handed-back login
        // must carry the token the switch stored.
        String token = UQUtils.getValuefromSP(host.game(), "com_melranex_sailcraftonline_deviceId_token", "device_Token");
        assertTrue(host.last("OnLogin"), host.last("OnLogin").contains("\"token\":\"" + token + "\""));
        assertTrue(host.last("OnLogin"), host.last("OnLogin").startsWith(userId));
        assertTrue(host.last("OnLogin"), host.last("OnLogin").contains("\"region\":\"US\""));
        host.run("login"); // handed back once only
        assertTrue(host.top() instanceof LoginUQActivity);
    }
}
