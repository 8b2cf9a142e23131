package net.youmi.android.appoffers;

import android.content.Context;

import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectStrategy;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP clients of the SDK, with connect and read timeouts. The listener hears each address that a
 * redirect leads to, so a download can name its file after it.
 */
class HttpClientFactory {

	static DefaultHttpClient createClient(Context context, final PathListener listener) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		if (listener != null) {
			client.setRedirectStrategy(new DefaultRedirectStrategy() {
				@Override
				public URI getLocationURI(HttpRequest request, HttpResponse response, HttpContext context)
						throws ProtocolException {
					URI uri = super.getLocationURI(request, response, context);
					try {
						listener.setPath(uri.toString());
					} catch (Throwable e) {
					}
					return uri;
				}
			});
		}
		return client;
	}
}
