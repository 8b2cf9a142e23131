package net.youmi.android.libs.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

/**
 * Starts activities and services and sends broadcasts for the page. The context may be an
 * application context, so activities are started in a new task. Each method returns false
 * instead of throwing.
 */
public class Util_System_Intent {

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	/**
	 * The launch intent of the package in a new task, or null if it has no launcher activity.
	 */
	public static Intent getIntentForStartActivityByPackagename(Context context, String packageName) {
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			return intent;
		} catch (Throwable e) {

		}
		return null;
	}

	public static boolean startActivityByPackageName(Context context, String packageName) {
		return startActivityByPackageName(context, packageName, 0);
	}

	/**
	 * @param flags
	 *            intent flags added to the launch intent
	 */
	public static boolean startActivityByPackageName(Context context, String packageName, int flags) {
		try {
			Intent intent = getIntentForStartActivityByPackagename(context, packageName);
			if (intent == null) {
				return false;
			}
			intent.addFlags(flags);
			context.startActivity(intent);
			return true;
		} catch (Throwable e) {

		}
		return false;
	}

	/**
	 * @param flags
	 *            the flags of Intent.parseUri
	 */
	public static boolean startActivityByUri(Context context, String uri, int flags) {
		try {
			Intent intent = Intent.parseUri(uri, flags);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Throwable e) {

		}
		return false;
	}

	public static boolean startActivityByUriWithChooser(Context context, String uri, int flags, String title) {
		try {
			Intent chooser = Intent.createChooser(Intent.parseUri(uri, flags), title);
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooser);
			return true;
		} catch (Throwable e) {

		}
		return false;
	}

	/**
	 * True if the service was found and started.
	 */
	public static boolean startServiceByUri(Context context, String uri, int flags) {
		try {
			return context.startService(Intent.parseUri(uri, flags)) != null;
		} catch (Throwable e) {

		}
		return false;
	}

	/**
	 * True if a running service was stopped.
	 */
	public static boolean stopServiceByUri(Context context, String uri, int flags) {
		try {
			return context.stopService(Intent.parseUri(uri, flags));
		} catch (Throwable e) {

		}
		return false;
	}

	/**
	 * @param permission
	 *            the permission receivers must hold, or null for none
	 */
	public static boolean sendBroadcastByUri(Context context, String uri, int flags, String permission) {
		try {
			context.sendBroadcast(Intent.parseUri(uri, flags), permission);
			return true;
		} catch (Throwable e) {

		}
		return false;
	}

	/**
	 * A home-screen shortcut that starts the app, with its launcher label and icon. From API 26
	 * the launcher takes shortcuts only as pin requests; before, through its install-shortcut
	 * broadcast.
	 */
	public static boolean createShortcut_forApp(Context context, String packageName) {
		try {
			Intent launchIntent = getIntentForStartActivityByPackagename(context, packageName);
			Model_App_Launch_Info launchInfo = Util_System_Package.getAppLaunchInfo(context, packageName);
			if (launchIntent == null || launchInfo == null) {
				return false;
			}
			launchIntent.setAction(Intent.ACTION_MAIN);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				ShortcutManager sm = context.getSystemService(ShortcutManager.class);
				if (sm == null || !sm.isRequestPinShortcutSupported()) {
					return false;
				}
				ShortcutInfo shortcut = new ShortcutInfo.Builder(context, packageName) //
						.setShortLabel(launchInfo.getAppName()) //
						.setIcon(Icon.createWithResource(packageName, launchInfo.getIconResourceId())) //
						.setIntent(launchIntent) //
						.build();
				return sm.requestPinShortcut(shortcut, null);
			}

			Intent.ShortcutIconResource icon = new Intent.ShortcutIconResource();
			icon.packageName = packageName;
			icon.resourceName = context.getPackageManager().getResourcesForApplication(packageName)
					.getResourceName(launchInfo.getIconResourceId());

			Intent shortcutIntent = new Intent(ACTION_INSTALL_SHORTCUT);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, launchInfo.getAppName());
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			context.sendBroadcast(shortcutIntent);
			return true;
		} catch (Throwable e) {

		}
		return false;
	}
}
