package net.youmi.android.appoffers;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinner shown in the middle of the wall while the init request runs
 */
class LoadingView extends ProgressBar {

	LoadingView(Context context) {
		super(context);
	}
}
