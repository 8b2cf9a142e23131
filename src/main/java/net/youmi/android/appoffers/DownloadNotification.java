/*
 * Shows and updates one status-bar notification per download task, first as a progress line and
 * then as a final result. The notification manager, the notification and an empty-intent
 * PendingIntent are created lazily on first use and then reused, so showProgress and showResult
 * rewrite the same entry under the same id. Labels come from the shared DialogStrings table, with
 * built-in Chinese fallbacks. The three display methods catch every Throwable, so a notification
 * failure never reaches the caller.
 */
package net.youmi.android.appoffers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

final class DownloadNotification {

	private int notificationId;

	private NotificationManager notificationManager;

	private Notification notification;

	private PendingIntent contentIntent;
	
	private Context context;

	private String doneText;

	private String speedText;

	DownloadNotification(Context context, int taskId) {
		this.context = context;
		// Offsetting by 20000 gives each task its own id (task 3 gets 20003). The id serves as
		// both the notification id and the PendingIntent request code.
		this.notificationId = 20000 + taskId;
	}

	/**
	 * Looks up key "e" once and caches it in doneText. If the lookup throws or yields null, the
	 * hard-coded label is returned and the lookup is tried again on the next call.
	 */
	private String getDoneLabel() {

		try {
			if (this.doneText == null) {
				this.doneText = (String) DialogStrings.getStrings().get("e");
			}

		} catch (Exception ignored) {
		}

		if (this.doneText == null) {
			return "已完成: ";
		} else {
			return this.doneText;
		}
	}

	/**
	 * Uses the same caching and fallback scheme as getDoneLabel, with key "f".
	 */
	private String getSpeedLabel() {

		try {
			if (this.speedText == null) {
				this.speedText = (String) DialogStrings
						.getStrings().get("f");
			}
		} catch (Exception ignored) {
		}

		if (this.speedText == null) {
			return "下载速度: ";
		} else {
			return this.speedText;
		}
	}

	void showProgress(String title, int percent, int speedKb) {
		try {
			if (notificationManager == null) {
				notificationManager = (NotificationManager) this.context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			if (notificationManager != null) {

				// The builder's icon applies only when the notification is first built; the icon
				// field is overwritten below on every update.
				if (notification == null) {
					notification = NotificationScheduler.newBuilder(this.context, notificationManager)
							.setSmallIcon(android.R.drawable.stat_sys_download).build();
				}

				if (contentIntent == null) {
					// An empty Intent is wrapped so that the notification has a content intent to
					// attach.
					Intent intent = new Intent();
					contentIntent = PendingIntent.getActivity(
							this.context, this.notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
				}

				if (notification != null) {
					StringBuilder sb = new StringBuilder(100);
					// Assigning FLAG_AUTO_CANCEL replaces any earlier flags, so tapping the
					// notification dismisses it.
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					// With the fallback labels the text reads like "已完成: 40% . 下载速度: 50KB/s".
					// speedKb is integer-divided by 1024, so 51200 shows as 50 and anything under
					// 1024 shows as 0.
					notification.setLatestEventInfo(this.context, title, sb
							.append(this.getDoneLabel()).append(percent).append(
									"% . ").append(this.getSpeedLabel()).append(speedKb/1024).append("KB/s").toString(),
							contentIntent);
					notification.when = System.currentTimeMillis();
					notification.icon = android.R.drawable.stat_sys_download;
					notificationManager.notify(this.notificationId, notification);
				}
			}
		} catch (Throwable ignored) {
		}

	}

	/**
	 * Reuses the notification object and id from showProgress, so the result replaces the progress
	 * entry rather than adding a second one. The icon switches to the done icon.
	 */
	void showResult(String title, String msg) {
		try {
			if (notificationManager == null) {
				notificationManager = (NotificationManager) this.context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			if (notificationManager != null) {

				if (notification == null) {
					notification = NotificationScheduler.newBuilder(this.context, notificationManager)
							.setSmallIcon(android.R.drawable.stat_sys_download_done).build();
				}

				if (contentIntent == null) {
					Intent intent = new Intent();
					contentIntent = PendingIntent.getActivity(
							this.context, this.notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
				}

				if (notification != null) {
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.setLatestEventInfo(this.context, title, msg,
							contentIntent);
					notification.when = System.currentTimeMillis();
					notification.icon = android.R.drawable.stat_sys_download_done;
					notificationManager.notify(this.notificationId, notification);
				}
			}
		} catch (Throwable ignored) {
		}
	}

	void cancel() {
		try {
			if (notificationManager == null) {
				notificationManager = (NotificationManager) this.context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			// Removes whatever this task posted under its id. Any failure, including a manager
			// that could not be obtained, is swallowed.
			notificationManager.cancel(this.notificationId);
		} catch (Throwable ignored) {
		}

	}
}
