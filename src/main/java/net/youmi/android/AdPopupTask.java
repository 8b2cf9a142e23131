package net.youmi.android;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

/**
 * Shows the ad's detail page in a dialog. Runs on the handler's thread, where the progress
 * dialog is completed first.
 */
final class AdPopupTask implements Runnable {

	private final Context context;

	private final AdItem ad;

	private final Handler handler;

	private final Bitmap bitmap;

	private final ProgressController controller;

	AdPopupTask(Context context, AdItem ad, Handler handler, Bitmap bitmap, ProgressController controller) {
		this.context = context;
		this.ad = ad;
		this.handler = handler;
		this.bitmap = bitmap;
		this.controller = controller;
	}

	@Override
	public final void run() {
		try {
			controller.complete();

			View view = DetailViewBuilder.buildDetailView(context, ad.adTarget, handler, bitmap);
			if (view == null) {
				return;
			}

			AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setPositiveButton("关闭",
					new CancelClickListener()).create();

			// The detail's header is the dialog title when there is one.
			if (ad.adTarget.getHeader().length() > 0) {
				dialog.setTitle(ad.adTarget.getHeader());
			}

			dialog.show();
		} catch (Exception e) {
			AdLogger.logError(e.getMessage());
		}
	}
}
