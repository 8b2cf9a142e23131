package net.youmi.android.appoffers;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

class ResponseParser {

	/**
	 * The file name of a download: the filename of the Content-Disposition header, else the last
	 * path segment of the given default (a URL or a name).
	 */
	static String getFileName(HttpResponse response, String defaultName) {
		try {
			Header header = response.getFirstHeader("Content-Disposition");
			if (header != null) {
				String value = header.getValue();
				int i = value.toLowerCase().indexOf("filename=");
				if (i > -1) {
					String name = value.substring(i + 9).trim();
					int end = name.indexOf(';');
					if (end > -1) {
						name = name.substring(0, end);
					}
					name = name.replace("\"", "").trim();
					if (name.length() > 0) {
						return name;
					}
				}
			}
		} catch (Throwable e) {
		}
		try {
			String name = defaultName;
			int q = name.indexOf('?');
			if (q > -1) {
				name = name.substring(0, q);
			}
			int slash = name.lastIndexOf('/');
			if (slash > -1) {
				name = name.substring(slash + 1);
			}
			if (name.length() > 0) {
				return name;
			}
		} catch (Throwable e) {
		}
		return defaultName;
	}
}
