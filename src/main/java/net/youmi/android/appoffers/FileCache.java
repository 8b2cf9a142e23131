package net.youmi.android.appoffers;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Download files kept on external storage, in the standard downloads directory
 */
class FileCache {

	private static FileCache instance;

	private File dir;

	private FileCache(File dir) {
		this.dir = dir;
	}

	static synchronized FileCache getInstance() {
		try {
			if (instance == null) {
				instance = new FileCache(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
			}
		} catch (Throwable e) {
		}
		return instance;
	}

	File getFile(String name) {
		try {
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return new File(dir, name);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Whether the MD5 of the file equals the given md5 (hex, either case). A request that gives no
	 * md5 has nothing to compare, and any existing file passes.
	 */
	static boolean checkMd5(File file, String md5) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (md5 == null || md5.trim().length() == 0) {
			return true;
		}
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				md.update(buffer, 0, n);
			}
			return HexUtil.toHex(md.digest()).equalsIgnoreCase(md5.trim());
		} catch (Throwable e) {
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Throwable e) {
			}
		}
	}
}
