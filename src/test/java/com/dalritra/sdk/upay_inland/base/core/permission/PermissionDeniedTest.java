/*
 * Two refusals, each on a fresh host. The first denies the runtime permissions and answers the
 * refusal dialog with its negative button. The second grants every permission the manifest
 * requests up front, so only the overlay setting is left, and counts how often its settings screen
 * was started before granting.
 */
package com.dalritra.sdk.upay_inland.base.core.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.android.upay.view.user.LoginUQActivity;
import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Permissions refused before login: the refusal dialog shows, and "退出游戏" closes the permission
 * screen and the game. The overlay setting left off: its screen opens again each time the user
 * comes back from it, and once allowed the login goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionDeniedTest {

    @Test
    public void refusalEndsGame() {
        UnityHost host = new UnityHost();
        host.run("login");
        host.run("deny");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("权限申请", shadowOf(dialog).getTitle().toString());
        host.run("dialog negative");

        // A null OnLogin shows that quitting ends the login with no answer to Unity, not even a
        // failure.
        assertTrue(host.game().isFinishing());
        assertNull(host.top());
        assertNull(host.last("OnLogin"));
    }

    @Test
    public void overlayAskedAgainOnReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting every requested permission leaves the overlay as the only thing deny below can
        // refuse.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        UnityHost host = new UnityHost();
        host.run("login");
        host.run("deny");

        int overlayScreens = 0;
        for (Intent intent : host.external()) {
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
                overlayScreens++;
            }
        }
        // Two starts of the overlay screen: the first ask, and the ask again on return after deny.
        assertEquals(2, overlayScreens);
        assertTrue(host.top() instanceof PermissionFloatViewActivity);
        host.run("grant");
        assertTrue(host.top() instanceof LoginUQActivity);
    }
}
