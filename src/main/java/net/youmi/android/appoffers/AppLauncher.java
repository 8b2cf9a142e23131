package net.youmi.android.appoffers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

/**
 * Opens URIs for the page (bridge action 6) and checks installed versions (action 14)
 */
class AppLauncher {

	/** VIEW the uri */
	static boolean viewUri(Context context, String uri) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/** VIEW the uri with the given intent flags */
	static boolean viewUriWithFlags(Context context, String uri, int flags) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			intent.addFlags(flags);
			context.startActivity(intent);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/** Start the intent that the uri describes (intent: URI), with the given flags */
	static boolean launchUri(Context context, String uri, int flags) {
		try {
			Intent intent = Intent.parseUri(uri, 0);
			intent.addFlags(flags);
			context.startActivity(intent);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/** Let the user choose the app that views the uri */
	static boolean openWithChooser(Context context, String uri, int flags, String title) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			Intent chooser = Intent.createChooser(intent, title);
			chooser.addFlags(flags);
			context.startActivity(chooser);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/** Installed with at least the given version code */
	static boolean isInstalledWithVersion(Context context, String packageName, int version, String name) {
		PackageInfo info = PackageUtils.getPackageInfo2(context, packageName);
		return info != null && info.versionCode >= version;
	}
}
