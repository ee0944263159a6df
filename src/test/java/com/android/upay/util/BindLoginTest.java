/*
 * Calls UPayGameSDK directly, with callbacks that record outcomes in heard, and checks each bind
 * both through the callback and through the account StandInServer maps the third id to. Three
 * cases run in order on one device account. A new third account binds. A GooglePlus id that
 * already has its own account fails. The guest bind, sent with an empty request, attaches gp-1
 * anyway.
 */
package com.android.upay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBind2Thrid;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginRequest;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;
import com.unity3d.player.UnityHost;
import com.unity3d.player.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** bindLogin binds a third account to the device account, refuses another's (624); the guest binds to Google+. */
@RunWith(RobolectricTestRunner.class)
public class BindLoginTest {

    /**
     * Records user ids, or failed, from the callbacks; JUnit builds a new instance for each test,
     * so it starts empty.
     */
    private final List<String> heard = new ArrayList<>();

    @After
    public void clearAccount() {
        System.clearProperty("gms.account.id");
    }

    @Test
    public void bindsThirdAccountsToDeviceAccount() {
        UnityHost host = new UnityHost();
        host.run("loginByDeviceId");
        String device = StandInServer.accountOfDevice(
                UQUtils.getValuefromSP(host.game(), "com_melranex_sailcraftonline_deviceId_token", "deviceId"));
        bindLogin(host, "fb1", "Facebook");
        // bindLogin reports the user id with the 1001 prefix.
        assertEquals("[1001" + device + "]", heard.toString());
        assertEquals(device, StandInServer.accountOfThird("Facebook", "fb1"));

        System.setProperty("gms.account.id", "gp-1");
        host.run("loginByGooglePlus");
        heard.clear();
        bindLogin(host, "gp-1", "Google");
        assertEquals("[failed]", heard.toString());

        heard.clear();
        // An empty request still binds gp-1, the id stored by the GooglePlus login.
        UPayGameSDK.getInstance().visitorBind2Thrid(host.game(), new UPayGameBind2Thrid() {
            public void onBind2ThridSuccess(Object extinfo) {
                heard.add("bound " + extinfo);
            }

            public void onBind2ThridFailed(Object extinfo) {
                heard.add("failed " + extinfo);
            }
        }, new LoginRequest());
        host.settle();
        // Unlike the login callback, extinfo carries the bare account, without the 1001 prefix.
        assertTrue(heard.toString(), heard.get(0).startsWith("bound {\"userId\":\"" + device + "\""));
        assertEquals(device, StandInServer.accountOfThird("Google", "gp-1"));
    }

    private void bindLogin(UnityHost host, String thirdUserId, String service) {
        LoginRequest request = new LoginRequest();
        request.setThirdUserId(thirdUserId);
        request.setThirdServiceName(service);
        UPayGameSDK.getInstance().bindLogin(host.game(), new UPayGameLogin() {
            public void onLoginSuccess(LoginResult result) {
                heard.add(result.getUserId());
            }

            public void onLoginFailed() {
                heard.add("failed");
            }
        }, request);
        // Waits for the callback so heard is filled before the caller asserts.
        host.settle();
    }
}
