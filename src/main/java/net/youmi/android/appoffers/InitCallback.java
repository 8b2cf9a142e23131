/*
 * Callback reporting whether initialization succeeded, with its result, or failed.
 */
package net.youmi.android.appoffers;

import android.content.Context;

interface InitCallback
{
	void onInitSuccess(Context context, InitResult result);

	void onInitFailed();
}
