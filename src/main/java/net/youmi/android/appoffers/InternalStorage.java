/*
 * Reports whether the data partition has at least the given number of bytes free; any error reads
 * as no space.
 */
package net.youmi.android.appoffers;

import android.os.Environment;
import android.os.StatFs;

/**
 * Internal storage checks
 */
class InternalStorage {

	static boolean hasFreeSpace(long bytes) {
		try {
			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			return stat.getAvailableBytes() >= bytes;
		} catch (Throwable e) {
			return false;
		}
	}
}
