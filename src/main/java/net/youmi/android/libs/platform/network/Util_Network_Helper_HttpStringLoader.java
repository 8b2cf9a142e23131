/*
 * Fetches a URL with a plain HttpURLConnection GET and returns the whole body decoded as UTF-8.
 * The connect and read timeouts are fixed. An exception or a non-2xx status gives null.
 */
package net.youmi.android.libs.platform.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util_Network_Helper_HttpStringLoader {

	private static final int CONNECT_TIMEOUT_MS = 15000;

	private static final int READ_TIMEOUT_MS = 30000;

	/**
	 * GETs the URL (following redirects) and returns the body read as UTF-8; null on any error or
	 * a status other than 2xx.
	 */
	public static String load_Http_Utf8_String(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(READ_TIMEOUT_MS);

			// getResponseCode sends the request and waits for the status line. For example, 404 or
			// 304 returns null here without reading a body.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}

			InputStream is = conn.getInputStream();
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				return new String(bos.toByteArray(), "UTF-8");
			} finally {
				is.close();
			}
		} catch (Throwable e) {

		} finally {
			// This runs after a successful read, after the non-2xx return and after an exception
			// alike, so the connection is released on each path. A failing disconnect is swallowed
			// so it cannot replace the result.
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Throwable e) {
				}
			}
		}
		return null;
	}
}
