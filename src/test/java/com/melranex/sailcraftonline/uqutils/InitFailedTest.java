package com.melranex.sailcraftonline.uqutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.unity3d.player.UnityHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** When the server forces an update, init fails: Unity hears OnInitFailed and the user sees the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class InitFailedTest {

    @After
    public void clearMinVersion() {
        System.clearProperty("standin.minVersion");
    }

    @Test
    public void forcedUpdateFailsInit() {
        System.setProperty("standin.minVersion", "2.0");
        UnityHost host = new UnityHost();

        assertEquals("", host.last("OnInitFailed"));
        assertNull(host.last("OnInitSuccess"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
    }
}
