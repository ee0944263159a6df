package com.melranex.sailcraftonline.uqutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** BackPressed tells Unity OnBackPressed, then ShowQuitConfirm; showDialog shows the quit confirmation, "取消" only closes it. */
@RunWith(RobolectricTestRunner.class)
public class BackPressedTest {

    @Test
    public void backThenQuitConfirm() {
        UnityHost host = new UnityHost();
        host.clearMessages();
        host.run("BackPressed");
        List<String[]> m = host.messages();
        assertEquals(2, m.size());
        assertEquals("OnBackPressed", m.get(0)[1]);
        assertEquals("ShowQuitConfirm", m.get(1)[1]);

        host.run("showDialog");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getTitle().toString());
        host.run("dialog negative");
        assertFalse(dialog.isShowing());
        assertFalse(host.game().isFinishing());
    }
}
