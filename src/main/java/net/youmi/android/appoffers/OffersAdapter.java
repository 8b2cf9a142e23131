/*
 * Shows an OfferList in an Android list, one row per offer. getCount and getItem read the list,
 * and getView fills a recycled or new AppOfferItemView with the DownloadRequest at that position.
 * A null list gives zero rows and null items, and a position with no offer gets a blank TextView.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class OffersAdapter extends BaseAdapter {
	private OfferList offers;
	private OfferListView offerList;
	private ScreenMetrics config;
	private Context context;

	OffersAdapter(Context context, OfferListView offerList, OfferList offers, ScreenMetrics config) {
		this.offers = offers;
		this.context = context;
		this.config = config;
		this.offerList = offerList;
	}
	
	OfferList getOffers() {
		return offers;
	}

	@Override
	public int getCount() {
		if (offers != null) {
			return offers.size();
		}
		else {
			return 0;
		}
	}

	DownloadRequest getOffer(int position) {
		if (offers != null) {
			return offers.getItem(position);
		}
		else {
			return null;
		}
	}
	
	@Override
	public Object getItem(int position) {
		return getOffer(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is also the id, so ids follow list order rather than the offer.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			DownloadRequest offer = getOffer(position);
			if (offer != null) {
				// A recycled row is refilled with the new offer instead of building a new view; if
				// anything throws, the method returns convertView as it was passed in.
				if (convertView != null) {
					((AppOfferItemView)convertView).setItem(offer);
					return convertView;
				}
				else {
					AppOfferItemView offerItem = new AppOfferItemView(context, offerList, config);
					offerItem.setItem(offer);
					return offerItem;
				}
			}
			else {
				return new TextView(context);
			}
		}
		catch (Exception e) {
			
		}
		return convertView;
	}
}
