package net.youmi.android.appoffers;

/**
 * The launcher activity of an app: its label, icon and class name
 */
class LauncherEntry {

	String title;

	int iconRes;

	String activityName;

	LauncherEntry(String title, int iconRes, String activityName) {
		this.title = title;
		this.iconRes = iconRes;
		this.activityName = activityName;
	}
}
