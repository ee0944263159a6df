package com.melranex.sailcraftonline.uqutils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UnityUtils {
	/**
	 * The name is a path in the assets and the method throws IOException if it cannot be opened.
	 */
	public static byte[] getAssets(String name/* with ext (eg: .json) */)
			throws IOException {
		byte[] data = null;
		// AssetManager paths are relative to the assets folder, for example "cfg.json".
		try (InputStream is = UQPayActivity.thisActivity.getAssets().open(name)) {
			data = new byte[is.available()];
			new DataInputStream(is).readFully(data);
		}
		return data;
	}
}
