/*
 * Holds a single static Handler, null until assigned.
 */
package net.youmi.android;

import android.os.Handler;

final class HandlerHolder {

	static Handler handler;
}
