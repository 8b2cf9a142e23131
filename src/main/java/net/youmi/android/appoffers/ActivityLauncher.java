package net.youmi.android.appoffers;

import android.content.Context;
import android.content.Intent;

/**
 * Opens an installed app by its package name
 */
class ActivityLauncher {

	static boolean launch(Context context, String packageName, int flags) {
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent == null) {
				return false;
			}
			intent.addFlags(flags);
			context.startActivity(intent);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/** Started as a new task, since the context need not be an activity */
	static boolean launch(Context context, String packageName) {
		return launch(context, packageName, Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
