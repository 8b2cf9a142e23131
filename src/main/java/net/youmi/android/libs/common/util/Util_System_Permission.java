package net.youmi.android.libs.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util_System_Permission {

	/**
	 * True if this app (or its caller) holds the permission; false when it cannot be checked.
	 */
	public static boolean isWithPermission(Context context, String permission) {
		try {
			return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		} catch (Throwable e) {

		}
		return false;
	}
}
