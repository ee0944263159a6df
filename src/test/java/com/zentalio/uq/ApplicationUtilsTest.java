package com.zentalio.uq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.provider.Settings;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApplicationUtils and FileUtils answer Unity's device and app questions from the running app. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationUtilsTest {

    @Test
    public void appAndDeviceInfo() throws Exception {
        UnityHost host = new UnityHost();
        Activity game = host.game();
        String pkg = game.getPackageName();
        assertEquals(game.getString(game.getApplicationInfo().labelRes), ApplicationUtils.getAppName(pkg));
        assertEquals("1.0", ApplicationUtils.getAppVersionName(pkg));
        assertEquals(1, ApplicationUtils.getAppVersionCode(pkg));
        assertEquals("1.0", ApplicationUtils.getBundleVersion());
        assertEquals("", ApplicationUtils.getAppName("no.such.app"));
        assertEquals(-1, ApplicationUtils.getAppVersionCode("no.such.app"));
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        assertEquals("a1b2c3d4e5f60708", ApplicationUtils.getAndroidId());
        assertEquals(com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(game).getId(),
                ApplicationUtils.getGPSAdId());
        System.setProperty("gms.ads.unavailable", "true");
        try {
            assertEquals("", ApplicationUtils.getGPSAdId());
        } finally {
            System.clearProperty("gms.ads.unavailable");
        }
        assertFalse(ApplicationUtils.getLocalMac().isEmpty());

        assertEquals(game.getExternalFilesDir(null).getAbsolutePath(), FileUtils.getExternalFileDir());
        assertEquals(game.getFilesDir().getAbsolutePath(), FileUtils.getInternalFileDir());
    }
}
