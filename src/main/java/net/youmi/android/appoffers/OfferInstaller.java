package net.youmi.android.appoffers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Downloads and installs the APK of an offer. Keeps, per package name, the downloads that are
 * queued and the APKs handed to the system installer, until the package is added.
 */
class OfferInstaller {

	private static Hashtable queued = null;

	private static Hashtable installing = null;

	static synchronized void prepare(Context context) {
		if (queued == null) {
			queued = new Hashtable();
		}
		if (installing == null) {
			installing = new Hashtable();
		}
	}

	/** Drops the packages that are installed by now, and deletes their APKs */
	static synchronized void cleanup(Context context) {
		try {
			prepare(context);
			for (Enumeration e = installing.keys(); e.hasMoreElements();) {
				String pkg = (String) e.nextElement();
				if (PackageUtils.isPackageInstalled(context, pkg)) {
					((File) installing.remove(pkg)).delete();
				}
			}
			for (Enumeration e = queued.keys(); e.hasMoreElements();) {
				String pkg = (String) e.nextElement();
				if (PackageUtils.isPackageInstalled(context, pkg)) {
					queued.remove(pkg);
				}
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Turns the page's offer into a download request and starts it; the page's callback is kept
	 * under the offer id.
	 */
	static boolean startInstall(Context context, OfferItem item, String jsCallback) {
		try {
			DownloadRequest request = new DownloadRequest();
			request.offerId = item.getId();
			request.title = item.getTitle();
			request.packageName = item.getPackageName();
			request.downloadUrl = item.getDownloadUrl();
			// the page's more params: the md5 that the downloaded file must have
			request.hash = item.getMoreParams();
			request.slotId = item.getSlotId();
			request.version = item.getVersion();

			if (ListenerBroadcaster.startInstall(context, request, jsCallback)) {
				synchronized (OfferInstaller.class) {
					prepare(context);
					if (request.packageName != null) {
						queued.put(request.packageName, request);
					}
				}
				return true;
			}
		} catch (Throwable e) {
		}
		return false;
	}

	/** Waits for the package to be added and hands the APK to the system installer */
	static void install(Context context, DownloadRequest request, File file, boolean internal,
			DownloadListener listener) {
		try {
			PackageInstallReceiver.startListening(context, request, file, listener);

			synchronized (OfferInstaller.class) {
				prepare(context);
				if (request.getPackageName() != null) {
					queued.remove(request.getPackageName());
					installing.put(request.getPackageName(), file);
				}
			}

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Throwable e) {
		}
	}

	static synchronized boolean isInstalling(String packageName) {
		return installing != null && packageName != null && installing.containsKey(packageName);
	}

	static synchronized boolean isQueued(String packageName) {
		return queued != null && packageName != null && queued.containsKey(packageName);
	}

	static synchronized void onPackageAdded(String packageName) {
		if (installing != null) {
			installing.remove(packageName);
		}
		if (queued != null) {
			queued.remove(packageName);
		}
	}
}
