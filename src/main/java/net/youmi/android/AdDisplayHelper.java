/*
 * Records an impression once per AdItem, then starts a BitmapCache load of the ad's link URL,
 * passing the title as hint text.
 */
package net.youmi.android;

import android.content.Context;
import android.os.Handler;

final class AdDisplayHelper {

	public final void displayAd(Context context, AdItem adItem,
			Handler handler) {
		// 如果还未发送，则发送展示统计
		if (adItem.impressionSent == false) {
			AdManager.trackAdEvent(context, adItem.adId,
					adItem.content, adItem.openMode);
			adItem.impressionSent = true;// 设为已发送
		}

		// 有标题时用标题作为提示文字
		String hintTitle = "";
		if (adItem.getTitle() != null) {
			if (adItem.getTitle().length() > 0) {
				hintTitle = adItem.getTitle();
			}
		}

		BitmapCache
				.startLoadThread(context, adItem
						.getLinkUrl(), handler, hintTitle,
						4);
	}
}
