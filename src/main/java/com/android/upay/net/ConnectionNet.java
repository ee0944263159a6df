/*
 * Sends a form-encoded POST and wraps the HTTP status code and the response body text in a
 * JSONObject under Constants.STATUSCODE and STATURSINFOR. Every HTTP status, including 4xx and
 * 5xx, still produces a result. Null is returned only when an IOException occurs (connecting,
 * timing out, writing or reading) or a JSONException occurs.
 */
package com.android.upay.net;

import android.content.Context;

import com.android.upay.util.Constants;
import com.android.upay.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联网请求：POST 表单参数，返回 {Constants.STATUSCODE: http状态码, Constants.STATURSINFOR: 服务器返回内容}，
 * 无法连接服务器时返回 null
 */
public class ConnectionNet {

	public static JSONObject connectService(String url, Map<String, String> params, Context context) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Pairs are joined with &, and keys and values are encoded as UTF-8, with a null
				// value becoming an empty one. For example, {a: "x y", b: null} becomes a=x+y&b=,
				// in the map's iteration order.
				if (body.length() > 0) {
					body.append("&");
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// For status 400 and above, the body is read from the error stream. When that stream
			// is null, the stored body text is empty.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					data.write(buffer, 0, len);
				}
				in.close();
			}
			JSONObject result = new JSONObject();
			result.put(Constants.STATUSCODE, code);
			result.put(Constants.STATURSINFOR, data.toString("UTF-8"));
			return result;
		} catch (IOException e) {
			Logger.d("ConnectionNet " + url + " : " + e);
			return null;
		} catch (JSONException e) {
			return null;
		} finally {
			// disconnect runs on every path, including the returns of null.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Sends exactly the same request as connectService.
	 */
	public static JSONObject connectServiceByHttp(String url, Map<String, String> params, Context context) {
		return connectService(url, params, context);
	}
}
