package net.youmi.android.appoffers;

/**
 * Result of the offers init request of one mode (0 points wall, 1 app list, 2 featured app): the
 * wall page and its script, the two page strings handed to the bridge, and the request id. One
 * result is cached per mode.
 */
final class InitResult {

	private static InitResult[] cached = new InitResult[3];

	/** Per-mode keys of the init request's content, which the offer service shares (see XorCipher) */
	private static final String[] requestContentKeys = { "offers-init-0", "offers-init-1", "offers-init-2" };

	/** Hidden per-mode keys of the response content (encoded values, left blank) */
	private static final String[] responseContentKeys = { "", "", "" };

	private String slotId;

	private String version;

	private String url;

	private String script;

	private String requestId;

	static synchronized InitResult getCached(int mode) {
		try {
			InitResult result = cached[mode];
			if (result != null && result.isValid()) {
				return result;
			}
		} catch (Throwable e) {
		}
		return null;
	}

	static synchronized void cache(InitResult result, int mode) {
		try {
			cached[mode] = result;
		} catch (Throwable e) {
		}
	}

	/** The init address: the offer service base followed by /init, with the mode */
	static String getInitUrl(int mode) {
		return UrlBuilder.getServerUrl("/init") + "?type=" + mode;
	}

	static String getRequestContentKey(int mode) {
		try {
			return requestContentKeys[mode];
		} catch (Throwable e) {
			return "";
		}
	}

	static String getResponseContentKey(int mode) {
		try {
			return responseContentKeys[mode];
		} catch (Throwable e) {
			return "";
		}
	}

	static InitResult create(int mode, String slotId, String version, String url, String script, boolean adn, int status, int wat,
			boolean it, int ldt, long createdMillis) {
		InitResult result = new InitResult();
		result.slotId = slotId;
		result.version = version;
		result.url = url;
		result.script = script;
		return result;
	}

	/** A result without a page address cannot be shown */
	boolean isValid() {
		return url != null && url.trim().length() > 0;
	}

	void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	String getUrl() {
		return url;
	}

	String getScript() {
		return script;
	}

	String getSlotId() {
		return slotId;
	}

	String getVersion() {
		return version;
	}

	/** The user id kept with the app credentials */
	String getUserId() {
		return OffersSettings.getUserId(null);
	}
}
