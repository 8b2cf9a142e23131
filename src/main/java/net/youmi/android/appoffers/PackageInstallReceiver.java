/*
 * Watches the system package-added broadcast for one package and, when that package appears,
 * reports the install and starts follow-up work. A static table keyed by package name holds one
 * receiver per package. startListening reuses an existing receiver, refreshing its offer fields
 * but keeping its package name and listener, or creates a new one, then registers it on the
 * application context. Every added package is passed to OfferInstaller. On a match, the receiver
 * reports the install, starts a callback thread, and either opens the offers activity with the
 * message or launches the new app. It then unregisters itself, drops its table entry and deletes
 * the APK.
 */
package net.youmi.android.appoffers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.util.Hashtable;

class PackageInstallReceiver extends BroadcastReceiver {
	int offerId = 0;
	private String packageName;
	private File apkFile;
	private String slotId;
	private String version;
	private String message = null;
	Context context;
	DownloadListener listener;

	/**
	 * Package name to receiver, created on first use by getReceivers.
	 */
	private static Hashtable receivers = null;

	private PackageInstallReceiver(Context context, int offerId,
			String packageName, String slotId, String version, File apkFile,
			String message, DownloadListener listener) {
		this.context = context;
		this.offerId = offerId;
		this.packageName = packageName;
		this.apkFile = apkFile;
		this.slotId = slotId;
		this.version = version;
		this.message = message;
		// The message is trimmed so that a whitespace-only message such as "  " becomes empty,
		// which later makes onReceive launch the app directly instead of showing a dialog.
		try {
			if (this.message != null) {
				this.message = this.message.trim();
			}
		} catch (Throwable e) {

		}
		this.listener = listener;
	}

	/**
	 * Returns without registering if the context is null or the package name is null or blank. The
	 * name is trimmed in place, so the comparison in onReceive uses the trimmed form.
	 */
	private void registerPackageReceiver() {
		try {

			if (this.context == null) {
				return;
			}

			if (this.packageName == null) {
				return;
			}

			this.packageName = this.packageName.trim();

			if (this.packageName.length() <= 0) {
				return;
			}

			IntentFilter packageFilter = new IntentFilter(
					Intent.ACTION_PACKAGE_ADDED);
			// Package-added broadcasts carry a package: data URI; an ACTION filter without this
			// scheme would not match them.
			packageFilter.addDataScheme("package");
			// Registered on the application context so that it outlives the caller; unregisterSelf
			// unregisters from that same context.
			context.getApplicationContext().registerReceiver(this,
					packageFilter);

		} catch (Throwable e) {

		}
	}

	/**
	 * Refreshes only the offer fields; the package name (the table key) and the listener keep
	 * their first values.
	 */
	private void updateFields(Context context, int offerId, String slotId,
			String version, File apkFile, String message) {
		this.context = context;
		this.offerId = offerId;
		this.apkFile = apkFile;
		this.slotId = slotId;
		this.version = version;
		this.message = message;
		try {
			if (this.message != null) {
				this.message = this.message.trim();
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * Dropping the table entry means a later startListening for the same package creates a fresh
	 * receiver.
	 */
	private void unregisterSelf() {
		try {
			PackageInstallReceiver.removeReceiver(this.packageName);
			context.getApplicationContext().unregisterReceiver(this);
		} catch (Throwable e) {

		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			String action = intent.getAction();
			if (action == null) {
				return;
			}

			action = action.trim();

			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				// For data "package:com.example.app", getSchemeSpecificPart gives
				// "com.example.app".
				String addedPackage = intent.getData().getSchemeSpecificPart();
				if (addedPackage == null) {
					return;
				}

				addedPackage = addedPackage.trim();

				if (addedPackage.length() <= 0) {
					return;
				}

				try {

					// Every added package is forwarded here, whether or not it is the watched one.
					OfferInstaller.onPackageAdded(addedPackage);
				} catch (Throwable e) {

				}
				// Only the watched package triggers the follow-up steps and unregistration. Other
				// packages leave this receiver registered.
				if (this.packageName.equals(addedPackage)) {
					try {
						try {
							DownloadEventReporter.reportInstalled(this.context,
									this.offerId, this.slotId, this.version,
									this.packageName, false);
						} catch (Throwable e) {

						}

						try {
							SdkInitializer
									.onPackageInstalled(this.context, this.packageName);
						} catch (Throwable e) {

						}

						try {
							BackgroundLauncher.launchInThread(this.context,
									this.packageName);

						} catch (Throwable e) {

						}

						try {
							// The points task starts 35000 ms (35 s) later.
							YoumiPointsManager
									.startPointsTaskDelayed(this.context, PointsConfig.getInstance(), 35000);
						} catch (Throwable e) {

						}

						// 执行安装成功回调
						try {
							// The callback runs on a new thread, not on the broadcast thread.
							new Thread(new CallbackRunner(this)).start();
						} catch (Throwable e) {

						}

						// 弹出引流框框。
						try {

							// If the installed package has no launch intent, neither the dialog
							// nor a launch happens.
							Intent launchIntent = context
									.getPackageManager()
									.getLaunchIntentForPackage(addedPackage);
							if (launchIntent != null) {

								if (message != null) {

									if (message.length() > 0) {
										try {
											String sessionId = SessionPrefs
													.getSessionId();

											Intent dialogIntent = new Intent(context,
													YoumiOffersActivity.class);
											// These four extras (session id, show type 1, message,
											// package name) use the same keys that the offers
											// activity reads in its show-type-1 branch.
											dialogIntent.putExtra(
													"f9ac68d95f80601f4fdd673ae0bc3dd9",
													sessionId);
											dialogIntent.putExtra(
													"db47efd33a907e37f23a7e4381b794ad",
													1);
											dialogIntent.putExtra(
													"e000c5c24434dba31244649b39265a58",
													message);
											dialogIntent.putExtra(
													"db8d8ae6a8a75dcfabdffda6576803d3",
													addedPackage);
											// NEW_TASK is needed to start an activity from a
											// context that is not an activity.
											dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(dialogIntent);

										} catch (Throwable e) {

										}
									} else {
										try {
											context.startActivity(launchIntent);
										} catch (Throwable e) {

										}
									}
								} else {
									try {
										context.startActivity(launchIntent);
									} catch (Throwable e) {

									}

								}

							}

						} catch (Throwable e) {

						}

					} catch (Throwable e) {

					}

					// Runs even if steps above threw, because each step catches its own
					// exceptions.
					unregisterSelf();
					if (apkFile != null) {
						apkFile.delete();
					}

				}

			}
		} catch (Throwable e) {

		}

	}

	private static Hashtable getReceivers() {
		if (PackageInstallReceiver.receivers == null) {
			PackageInstallReceiver.receivers = new Hashtable();
		}
		return PackageInstallReceiver.receivers;
	}

	/**
	 * Returns null when there is no entry for the name or the lookup throws.
	 */
	private static PackageInstallReceiver findReceiver(String packageName) {
		try {
			Hashtable table = getReceivers();
			if (table != null) {
				if (table.containsKey(packageName)) {
					return (PackageInstallReceiver) table
							.get(packageName);
				}
			}
		} catch (Throwable e) {

		}
		return null;
	}

	private static void removeReceiver(String packageName) {
		try {
			Hashtable table = getReceivers();
			if (table != null) {
				if (table.containsKey(packageName)) {
					table.remove(packageName);
				}
			}
		} catch (Throwable e) {

		}

	}

	/**
	 * Returns null if building the receiver throws, for example on a null request.
	 */
	private static PackageInstallReceiver getOrCreateReceiver(Context context,
			DownloadRequest request, File file, DownloadListener listener) {

		try {
			Hashtable table = getReceivers();
			PackageInstallReceiver receiver = findReceiver(request
					.getPackageName());
			if (receiver == null) {

				receiver = new PackageInstallReceiver(context,
						request.getOfferId(), request.getPackageName(),
						request.getSlotId(), request.getVersion(), file,
						request.getMessage(), listener);
				try {
					if (table != null) {
						table.put(request.getPackageName(), receiver);
					}
				} catch (Throwable e) {

				}
				return receiver;

			} else {
				receiver.updateFields(context, request.getOfferId(),
						request.getSlotId(), request.getVersion(), file,
						request.getMessage());
				return receiver;
			}

		} catch (Throwable e) {

			return null;
		}

	}

	/**
	 * True means a receiver was found or created, even if registerPackageReceiver then returned
	 * early without registering.
	 */
	static boolean startListening(Context context, DownloadRequest request,
			File file, DownloadListener listener) {
		try {
			PackageInstallReceiver receiver = PackageInstallReceiver
					.getOrCreateReceiver(context, request, file,
							listener);
			if (receiver != null) {
				receiver.registerPackageReceiver();
				return true;
			}

		} catch (Throwable e) {

		}
		return false;
	}

}
