package net.youmi.android.libs.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class Util_System_SDCard_Util {

	/**
	 * True if external storage is mounted, its root is writable for this app and it has at least
	 * the given number of bytes free.
	 */
	public static boolean IsSdCardCanWrite_And_EnoughSpace(Context context, long bytesNeeded) {
		try {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return false;
			}
			File dir = Environment.getExternalStorageDirectory();
			if (!dir.canWrite()) {
				return false;
			}
			StatFs statFs = new StatFs(dir.getPath());
			return statFs.getAvailableBytes() >= bytesNeeded;
		} catch (Throwable e) {

		}
		return false;
	}
}
