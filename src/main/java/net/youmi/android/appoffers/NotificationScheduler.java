package net.youmi.android.appoffers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * Local notifications that the page schedules (bridge action 2): each item shows its title after
 * its time (milliseconds, held in the item's id) under its notify id; tapping opens the app.
 */
class NotificationScheduler implements Runnable {

	private final Context context;

	private final OfferItem item;

	private NotificationScheduler(Context context, OfferItem item) {
		this.context = context;
		this.item = item;
	}

	static void schedule(Context context, WebView webView, String slotId, ArrayList<OfferItem> items) {
		for (int i = 0; i < items.size(); i++) {
			OfferItem item = items.get(i);
			webView.postDelayed(new NotificationScheduler(context.getApplicationContext(), item),
					Math.max(0, item.getId()));
		}
	}

	/** A builder in the offers' channel, which Android 8 and later need for a notification to show. */
	static Notification.Builder newBuilder(Context context, NotificationManager nm) {
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel("offers", "offers",
					NotificationManager.IMPORTANCE_DEFAULT));
			return new Notification.Builder(context, "offers");
		}
		return new Notification.Builder(context);
	}

	@Override
	public void run() {
		try {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder = newBuilder(context, nm);
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (intent == null) {
				intent = new Intent();
			}
			PendingIntent pi = PendingIntent.getActivity(context, item.getNotifyId(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			builder.setSmallIcon(android.R.drawable.stat_notify_more).setContentTitle(item.getTitle())
					.setAutoCancel(item.isAutoHide()).setContentIntent(pi);
			nm.notify(item.getNotifyId(), builder.build());
		} catch (Throwable e) {
		}
	}
}
