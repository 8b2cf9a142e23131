/*
 * Answers storage questions with booleans that never throw: any error becomes false, and the space
 * check also requires the card to be mounted and writable by this app.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * External storage checks
 */
class ExternalStorage {

	static boolean isMounted() {
		try {
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} catch (Throwable e) {
			return false;
		}
	}

	/** Mounted and writable by this app */
	static boolean isUsable(Context context) {
		return isMounted() && PermissionChecker.hasWriteStoragePermission(context);
	}

	static boolean hasFreeSpace(Context context, long bytes) {
		try {
			if (!isUsable(context)) {
				return false;
			}
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// The check is inclusive, so exactly the requested number of bytes free counts as
			// enough.
			return stat.getAvailableBytes() >= bytes;
		} catch (Throwable e) {
			return false;
		}
	}
}
