package net.youmi.android.appoffers;

import android.content.Context;

import java.io.File;

/**
 * Deletes temporary download files (".tmp") that have not changed for five minutes, in the app's
 * files and in the download cache; a newer one belongs to a running download.
 */
class CacheCleaner {

	static void clean(Context context) {
		clean(context.getFilesDir());
		try {
			if (ExternalStorage.isUsable(context)) {
				clean(FileCache.getInstance().getFile(""));
			}
		} catch (Throwable e) {
		}
	}

	private static void clean(File dir) {
		try {
			File[] files = dir.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].getName().endsWith(".tmp")
						&& System.currentTimeMillis() - files[i].lastModified() > 5 * 60 * 1000) {
					files[i].delete();
				}
			}
		} catch (Throwable e) {
		}
	}
}
