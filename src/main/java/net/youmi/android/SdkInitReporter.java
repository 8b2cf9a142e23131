package net.youmi.android;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The start report: the device's maker, model, system release, language and screen size, sent
 * once per process. A report that fails is sent again on the next request.
 */
final class SdkInitReporter {

	private static boolean reported = false;

	void report(Context context) {
		if (reported) {
			return;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		reported = AdRequester.startApp(context, Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE,
				Locale.getDefault().toString(), metrics.widthPixels + "x" + metrics.heightPixels);
	}
}
