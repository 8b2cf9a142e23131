package net.youmi.android.update;

/**
 * What the update check's reply says about a newer version of the host app.
 */
public class AppUpdateInfo {
	private final String versionName;
	private final String url;

	public AppUpdateInfo(String versionName, String url) {
		this.versionName = versionName;
		this.url = url;
	}

	public String getVersionName() {
		return versionName;
	}

	/**
	 * Where the newer version can be fetched.
	 */
	public String getUrl() {
		return url;
	}
}
