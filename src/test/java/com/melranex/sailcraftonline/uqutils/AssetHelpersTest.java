package com.melranex.sailcraftonline.uqutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;

/** Unity3dHelper and UnityUtils read the game's assets; a missing asset is no file. */
@RunWith(RobolectricTestRunner.class)
public class AssetHelpersTest {

    @Test
    public void assetsAreRead() throws Exception {
        UnityHost host = new UnityHost();
        byte[] catalog;
        try (InputStream in = host.game().getAssets().open("billing_catalog.json")) {
            catalog = in.readAllBytes();
        }
        assertTrue(Unity3dHelper.isFileExists("billing_catalog.json"));
        assertArrayEquals(catalog, Unity3dHelper.getBytes("billing_catalog.json"));
        assertEquals(new String(catalog, "utf-8"), Unity3dHelper.getString("billing_catalog.json"));
        assertArrayEquals(catalog, UnityUtils.getAssets("billing_catalog.json"));

        assertFalse(Unity3dHelper.isFileExists("missing.json"));
        assertEquals(0, Unity3dHelper.getBytes("missing.json").length);
        assertEquals("", Unity3dHelper.getString("missing.json"));
        assertFalse(Unity3dHelper.isFileExists("missing.json"));
        try {
            UnityUtils.getAssets("missing.json");
            fail();
        } catch (IOException expected) {
        }
    }
}
