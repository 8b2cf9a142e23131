package net.youmi.android.appoffers;

import android.content.Context;

interface InitCallback
{
	void onInitSuccess(Context context, OfferCache offerCache);

	void onInitFailed();
}
