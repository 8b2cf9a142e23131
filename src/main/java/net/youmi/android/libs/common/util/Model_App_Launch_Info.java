package net.youmi.android.libs.common.util;

/**
 * The label and icon of an app, as Util_System_Package.getAppLaunchInfo finds them.
 */
public class Model_App_Launch_Info {

	private String mAppName;

	private int mIconResourceId;

	Model_App_Launch_Info(String appName, int iconResourceId) {
		mAppName = appName;
		mIconResourceId = iconResourceId;
	}

	public String getAppName() {
		return mAppName;
	}

	/**
	 * A resource id in the app's own package.
	 */
	public int getIconResourceId() {
		return mIconResourceId;
	}
}
