/*
 * Appends log lines to a file in the app's cache directory. Until init sets the file, write drops
 * every line without error.
 */
package com.android.upay.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 收集 SDK 日志：init 之后 Logger 的每一行写入缓存文件，由 LogUpLoad 上传
 */
public class LogCollection {

	private static final LogCollection collection = new LogCollection();
	private File file;

	public static LogCollection getInstance() {
		return collection;
	}

	public void init(Context context) {
		file = new File(context.getCacheDir(), "upay_log.txt");
	}

	public File getFile() {
		return file;
	}

	/**
	 * Synchronized so that concurrent Logger calls do not interleave. Each call opens the file in
	 * append mode, writes one line plus a newline and closes it; I/O errors are only printed.
	 */
	public synchronized void write(String line) {
		if (file == null) {
			return;
		}
		try {
			FileWriter writer = new FileWriter(file, true);
			writer.write(line + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
