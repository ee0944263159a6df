/*
 * Sends the whole collected log file, together with the device and app ids, to the log endpoint on
 * a new thread. The file is emptied only when the server answers HTTP 200, so after a failed
 * upload the lines remain for the next attempt.
 */
package com.android.upay.log;

import android.content.Context;

import com.android.upay.net.ConnectionNet;
import com.android.upay.util.Constants;
import com.android.upay.util.UQUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 上传缓存文件中的日志，上传成功后清空文件
 */
public class LogUpLoad {

	private Context context;

	private LogUpLoad(Context context) {
		this.context = context.getApplicationContext();
	}

	public static LogUpLoad getInstance(Context context) {
		// Each call makes a new instance that keeps only the application context.
		return new LogUpLoad(context);
	}

	public void upLoad() {
		new Thread() {
			@Override
			public void run() {
				File file = LogCollection.getInstance().getFile();
				// Nothing is sent if collection was never initialised, or if the file is missing
				// or empty.
				if (file == null || !file.exists() || file.length() == 0) {
					return;
				}
				try {
					byte[] data = new byte[(int) file.length()];
					FileInputStream in = new FileInputStream(file);
					in.read(data);
					in.close();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("deviceId", UQUtils.getDeviceCode(context));
					params.put("appId", UQUtils.getAppId(context));
					params.put("log", new String(data, "UTF-8"));
					JSONObject result = ConnectionNet.connectService(Constants.URL_BASE_LOG, params, context);
					if (result != null && result.optInt(Constants.STATUSCODE) == 200) {
						// Opening a FileOutputStream without append truncates the file to zero
						// length.
						new FileOutputStream(file).close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
