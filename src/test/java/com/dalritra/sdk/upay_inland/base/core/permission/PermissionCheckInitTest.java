/*
 * Each test edits the app's meta-data in Robolectric's package manager before building the host,
 * because init runs as the host starts and reads the flag then. In the flagged case the grant step
 * finishes the check screen. OnInitSuccess carries an empty body, so null means it was never sent.
 */
package com.dalritra.sdk.upay_inland.base.core.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.android.upay.view.user.LoginUQActivity;
import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With meta-data isUSDKPermissionCheck true, init waits in PermissionCheckActivity until the permissions are granted, then OnInitSuccess reaches Unity; without it, init and login go straight to the channel. */
@RunWith(RobolectricTestRunner.class)
public class PermissionCheckInitTest {

    @Test
    public void initAfterGrant() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("isUSDKPermissionCheck", true);
        UnityHost host = new UnityHost();
        assertTrue(host.top() instanceof PermissionCheckActivity);
        // Null, not empty: no OnInitSuccess is sent while the check screen waits.
        assertNull(host.last("OnInitSuccess"));

        host.run("grant");

        assertEquals("", host.last("OnInitSuccess"));
        // With the check screen finished, the game is back on top.
        assertEquals(host.game(), host.top());
    }

    @Test
    public void initAndLoginWithoutFlag() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("isUSDKPermissionCheck");
        UnityHost host = new UnityHost();
        assertEquals("", host.last("OnInitSuccess"));

        host.run("login");

        // No permission screen comes between login and the account screen here.
        assertTrue(host.top() instanceof LoginUQActivity);
    }
}
