package net.youmi.android.appoffers;

import android.content.Context;

/**
 * Optional work at init: the currency name that the last init reply stored
 */
class StartupTasks {

	static void run(Context context) {
		SessionPrefs.getCurrencyName(context);
	}
}
