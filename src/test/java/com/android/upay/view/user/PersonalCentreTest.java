/*
 * Logs in with Google+ under a fixed account property and opens the personal centre through the UQ
 * float button. It then feeds the centre page's link URLs to the host one method at a time and
 * checks each effect: the customer-service title, the stored login token and name, an outside view
 * intent for mail, and the revoke logged under the GMS tag. PostedWebView hands the posted form to
 * posted() through a static field, so the centre must be opened before posted is read.
 */
package com.android.upay.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.upay.util.CusRes;
import com.android.upay.util.UQUtils;
import com.unity3d.player.UnityHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The personal centre opens on the centre page, posting it the account, and acts on its
 * links; a revoke after a Play Games login closes its screen too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PersonalCentreTest.PostedWebView.class)
public class PersonalCentreTest {

    private static final String CENTER = "http://127.0.0.1:18631/center/";

    /**
     * The account id is a system property and so outlives the test; clearing it keeps later tests
     * in the same JVM from logging in as gp-1.
     */
    @After
    public void clearAccount() {
        System.clearProperty("gms.account.id");
    }

    @Test
    public void centreLinksAct() {
        UnityHost host = new UnityHost();
        System.setProperty("gms.account.id", "gp-1");
        host.run("loginByGooglePlus");
        host.run("submitChannelData"); // the centre page reads the role from it
        // The name holds a plus sign and an at sign, so the check below proves the form value was
        // URL-encoded: a raw plus would decode to a space.
        UQUtils.setInfor(new String[] {"userName"}, new String[] {"ann+sail@mail.com"}, host.game());
        host.run("click UQ");
        // The centre screen receives its page address as the url extra of its intent.
        assertEquals(CENTER, host.top().getIntent().getStringExtra("url"));
        assertEquals("ann+sail@mail.com", posted("userName"));

        host.run("url " + CENTER + "?method=goCService");
        TextView title = (TextView) CusRes.getIns().getResView(host.top().getWindow().getDecorView(), "uq_navigation_title");
        assertEquals("客服中心", title.getText().toString());

        // updateAccount rewrites the stored login values from the query, so the token tk2 and the
        // name neo are read back through getUserInfoForLogin.
        host.run("url " + CENTER + "?method=updateAccount&username=neo&accessToken=tk2&userId=9");
        assertEquals("tk2", UQUtils.getUserInfoForLogin("accessToken", host.game()));
        assertEquals("neo", UQUtils.getUserInfoForLogin("userName", host.game()));

        // The last outside intent is the mail link, opened as a plain view of the emailUrl given
        // in the query.
        host.run("url " + CENTER + "?method=goEmai&emailUrl=" + CENTER + "customer/");
        Intent mail = host.external().get(host.external().size() - 1);
        assertEquals(Intent.ACTION_VIEW + " " + CENTER + "customer/", mail.getAction() + " " + mail.getData());

        host.run("url " + CENTER + "?method=accessRevoked");
        boolean revoked = false;
        // Walks the GMS log in order; once the revoke has been seen, any later connect failing
        // with SIGN_IN_REQUIRED fails the test, so the revoke must not be followed by a reconnect.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GMS")) {
            revoked |= item.msg.equals("AccountApi.revokeAccessAndDisconnect");
            assertFalse("no connect fails after the revoke", revoked && item.msg.equals("connect -> SIGN_IN_REQUIRED"));
        }
        assertTrue(revoked);

        // Play Games (bound to the device account): its revoke screen closes again
        host.run("url " + CENTER + "?method=close");
        // A device-id login comes first because the Play Games login binds to the device account.
        host.run("loginByDeviceId");
        host.run("loginByGoogleGameService");
        host.run("grant"); // the Google+ revoke cleared the account: pick it again
        host.run("click UQ");
        host.run("url " + CENTER + "?method=accessRevoked");
        // After this revoke link the centre screen is the one on top.
        assertTrue(host.top() instanceof BindMobileOrEmailActivity);
    }

    /** The value of name in the form the centre page was posted. */
    private static String posted(String name) {
        // Splits the stored body at each & and returns the first pair with that name, URL-decoded
        // as UTF-8, or null when no pair has it. body is null until a page has been posted, so
        // this must only be called after the centre opens.
        for (String pair : PostedWebView.body.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Keeps the form a page is posted, which the WebView here does not send. */
    @Implements(WebView.class)
    public static class PostedWebView extends ShadowWebView {
        /**
         * Static so the test reads it without reaching the shadow instance; it keeps only the
         * latest post, each postUrl replacing the one before.
         */
        static String body;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Nothing is loaded; the posted bytes are only decoded as UTF-8 and kept.
            body = new String(postData, StandardCharsets.UTF_8);
        }
    }
}
