package net.youmi.android.appoffers;

import android.content.Context;

interface InitCallback
{
	void onInitSuccess(Context context, InitResult offerCache);

	void onInitFailed();
}
