package com.dalritra.sdk.upay_inland.base.core.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Permissions refused before login: the refusal dialog shows, and "退出游戏" closes the permission screen and the game. */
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

        assertTrue(host.game().isFinishing());
        assertNull(host.top());
        assertNull(host.last("OnLogin"));
    }
}
