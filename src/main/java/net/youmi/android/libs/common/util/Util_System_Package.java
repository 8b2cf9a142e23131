package net.youmi.android.libs.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;

public class Util_System_Package {

	private static final String MIME_TYPE_APK = "application/vnd.android.package-archive";

	/**
	 * Null when the package is not installed (or not visible to this app).
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Throwable e) {

		}
		return null;
	}

	/**
	 * Label and icon of the package's launcher activity; those of the application when it has no
	 * launcher activity. Null for an unknown package.
	 */
	public static Model_App_Launch_Info getAppLaunchInfo(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();

			Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
			if (launchIntent != null) {
				ResolveInfo ri = pm.resolveActivity(launchIntent, 0);
				if (ri != null) {
					CharSequence label = ri.loadLabel(pm);
					return new Model_App_Launch_Info(label == null ? null : label.toString(), ri.getIconResource());
				}
			}

			ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
			CharSequence label = ai.loadLabel(pm);
			return new Model_App_Launch_Info(label == null ? null : label.toString(), ai.icon);
		} catch (Throwable e) {

		}
		return null;
	}

	/**
	 * An intent that opens the system installer for the APK file.
	 */
	public static Intent getInstallApkIntentByApkFilePath(Context context, String apkFilePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), MIME_TYPE_APK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Opens the system installer for the APK file; true if the installer was started.
	 */
	public static boolean InstallApkByFilePath(Context context, String apkFilePath) {
		try {
			context.startActivity(getInstallApkIntentByApkFilePath(context, apkFilePath));
			return true;
		} catch (Throwable e) {

		}
		return false;
	}
}
