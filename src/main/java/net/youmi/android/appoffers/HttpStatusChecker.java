/*
 * Sends a GET to a URL and returns the response's status code, or -999 when the URL is null or the
 * request fails.
 */
package net.youmi.android.appoffers;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;

class HttpStatusChecker {
	
/**
	 * 根据url获取状态码.如果get请求失败,则返回-999
	 */
	static int fetchStatusCode(Context context, String url) {
		DefaultHttpClient client = null;
		HttpGet get = null;
		try{
			
			if (url == null){
				return -999;
			}
			
			// No PathListener is passed to the factory for this check.
			client = HttpClientFactory.createClient(context, null);
			get = new HttpGet(url);
			
			get.setHeader("Referer", "&chn=");
			
			HttpResponse response = client.execute(get);
			
			StatusLine statusLine = response.getStatusLine();
			
			int statusCode = statusLine.getStatusCode();
			
			// Returning here still runs the finally block, so the request is aborted and the
			// connection manager is shut down on success and on failure alike.
			return statusCode;
			
		}catch(Throwable ignored){
		}finally{
			
			try {
				if (get != null) {
					get.abort();
				}
			} catch (Throwable ignored) {
			}

			try {
				if (client != null) {
					final ClientConnectionManager manager = client.getConnectionManager();
					if (manager != null) {
						manager.shutdown();
					}
				}
			} catch (Throwable ignored) {
			}
			
		}
		return -999;
	}
	
}
