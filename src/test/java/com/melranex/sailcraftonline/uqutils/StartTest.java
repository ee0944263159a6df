package com.melranex.sailcraftonline.uqutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts as Unity hosts it and the SDK's init reaches Unity, also from a manifest
 * without the float-window switch (isShowFolat); pause and resume work then too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void initReachesUnity() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("isShowFolat");
        UnityHost host = new UnityHost();
        assertEquals("", host.last("OnInitSuccess"));
        host.run("pause");
        host.run("resume");
        assertEquals(host.game(), host.top());
    }
}
