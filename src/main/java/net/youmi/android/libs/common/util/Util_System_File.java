package net.youmi.android.libs.common.util;

import java.io.File;

public class Util_System_File {

	/**
	 * Runs chmod with the given octal mode (e.g. "664") on the file; true if chmod succeeds.
	 */
	public static boolean chmod(File file, String mode) {
		try {
			Process process = Runtime.getRuntime().exec(new String[] { "chmod", mode, file.getAbsolutePath() });
			return process.waitFor() == 0;
		} catch (Throwable e) {

		}
		return false;
	}
}
