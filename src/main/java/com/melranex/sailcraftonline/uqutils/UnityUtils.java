package com.melranex.sailcraftonline.uqutils;

import java.io.IOException;
import java.io.InputStream;

public class UnityUtils {
	/**
	 * The name is placed under an assets prefix and the method throws IOException if that path
	 * cannot be opened.
	 */
	public static byte[] getAssets(String name/* with ext (eg: .json) */)
			throws IOException {
		byte[] data = null;
		// For example, "cfg.json" becomes "/assets/cfg.json".
		String path = "/assets/" + name;
		InputStream is = UQPayActivity.thisActivity.getAssets().open(path);
		data = new byte[is.available()];
		is.read(data);
		return data;
	}
}
