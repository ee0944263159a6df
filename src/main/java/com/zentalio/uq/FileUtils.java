/*
 * Returns the absolute paths of the current Unity activity's external and internal app file
 * folders, or an empty string when either cannot be resolved.
 */
package com.zentalio.uq;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class FileUtils {

	public static String getExternalFileDir() {
		String ret = "";
		try {
			File f = UnityPlayer.currentActivity.getExternalFilesDir(null);
			ret = f.getAbsolutePath();
		} catch (Exception e) {
		}
		return ret;
	}

	public static String getInternalFileDir() {
		String ret = "";
		try {
			File f = UnityPlayer.currentActivity.getFilesDir();
			ret = f.getAbsolutePath();
		} catch (Exception e) {
		}
		return ret;
	}
}
