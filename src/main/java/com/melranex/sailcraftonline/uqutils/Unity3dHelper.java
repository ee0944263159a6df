/*
 * Reads Android asset files through the AssetManager of the activity given to init, and caches per
 * file name whether each asset could be opened. isFileExists and getBytes share that cache, so an
 * answer recorded by one is reused by the other, and getString decodes the bytes from getBytes as
 * UTF-8. Until init runs no manager exists: isFileExists returns false and getBytes returns null,
 * and neither records anything in the cache.
 */
package com.melranex.sailcraftonline.uqutils;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class Unity3dHelper {
	private static boolean isInit = false;
	private static AssetManager sAssetManager;
	private static Activity sActivity = null;
	private static Hashtable<String, Object> mFileTable = new Hashtable<String, Object>();

	/**
	 * Only the first call takes effect; activities passed to later calls are ignored.
	 */
	public static void init(Object activity) {
		if (!isInit) {
			sActivity = (Activity) activity;
			sAssetManager = sActivity.getAssets();
			isInit = true;
		}
	}

	public static boolean isFileExists(String fileName) {
		boolean ret = false;
		if (mFileTable.containsKey(fileName)) {
			// cached result of an earlier lookup
			ret = (Boolean) mFileTable.get(fileName);
		} else {
			if (sAssetManager != null) {
				try {
					InputStream inputstream = sAssetManager.open(fileName);
					ret = true;
					mFileTable.put(fileName, true);
					inputstream.close();
				} catch (Exception exception) {
					mFileTable.put(fileName, false);
				}
			}
		}
		return ret;
	}

	public static byte[] getBytes(String fileName) {
		byte[] mBytes = null;
		if (sAssetManager != null) {
			try {
				System.out.println("begin read assets : " + fileName);
				InputStream inputstream = sAssetManager.open(fileName);
				if (inputstream != null) {
					// available() is taken as the full asset length, and readFully then fills
					// exactly that many bytes or throws.
					int length = inputstream.available();
					System.out.println("assets length : " + length);
					mBytes = new byte[length];
					new DataInputStream(inputstream).readFully(mBytes);
					inputstream.close();
					System.out.println("read finished");
					if (!mFileTable.containsKey(fileName)) {
						mFileTable.put(fileName, true);
					}
				} else {
					System.out.println("file doesn't exist.(" + fileName + ").");
				}
			} catch (Exception e) {
				System.out.println("Read exception : " + e.getMessage());
				if (!mFileTable.containsKey(fileName)) {
					mFileTable.put(fileName, false);
				}
				// A failed read returns an empty array, not null, so null means only that init has
				// not run.
				mBytes = new byte[0];
			}
		}
		return mBytes;
	}

	public static String getString(String fileName) {
		String result = "";
		byte[] resultByte = getBytes(fileName);
		if (resultByte != null) {
			try {
				result = new String(resultByte, "utf-8");
			} catch (Exception e) {
				result = "";
			}
		}
		return result;
	}
}
