package net.youmi.android.appoffers;

import android.webkit.DownloadListener;

/**
 * A download link of the wall page becomes an APK download, as bridge action 3 starts one
 */
class WebDownloadListener implements DownloadListener {

	final OffersView owner;

	WebDownloadListener(OffersView owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		try {
			OfferItem item = new OfferItem();
			item.setId(url.hashCode() & 0x7fffffff);
			String name = url;
			int q = name.indexOf('?');
			if (q > -1) {
				name = name.substring(0, q);
			}
			item.setTitle(name.substring(name.lastIndexOf('/') + 1));
			item.setDownloadUrl(url);
			OfferInstaller.startInstall(owner.activity, item, null);
		} catch (Throwable e) {
		}
	}
}
