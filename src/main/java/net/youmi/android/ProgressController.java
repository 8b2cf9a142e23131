/*
 * Drives a horizontal progress dialog from callbacks that may arrive on another thread. show,
 * complete and the AdRequestCallback methods each post a small Runnable to the Handler, and those
 * tasks use the shared dialog field on the handler's thread. show must come first, because the
 * dialog exists only once ProgressDialogTask has run; earlier tasks just log an error. The
 * cancelled flag is set by the dialog button and onComplete and cleared by onMessage and complete.
 */
package net.youmi.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

final class ProgressController implements AdRequestCallback {

	static String keyDevice = "";

	static String keyApp = "";

	private Handler handler;

	Context context;

	ProgressDialog dialog;

	boolean cancelled = false;

	final void show(Context context, Handler handler, String title, String buttonLabel) {
		try {
			this.handler = handler;
			this.context = context;

			this.handler.post(new ProgressDialogTask(this, title, buttonLabel));
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 198);
		}
	}

	@Override
	public final void onMessage(String message) {
		try {
			this.cancelled = false;
			// Without show, a Handler is created on the calling thread, which on Android needs a
			// Looper; otherwise the constructor throws and the message is only logged.
			if (this.handler == null) {
				this.handler = new Handler();
			}

			this.handler.post(new SetMessageTask(this, message));
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 80);
		}
	}

	@Override
	public final void onComplete() {
		try {
			// Marks the work cancelled and only dismisses the dialog, whereas complete clears the
			// flag and fills the bar to 100 first.
			this.cancelled = true;
			if (this.handler == null) {
				this.handler = new Handler();
			}

			this.handler.post(new DismissTask(this));
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 81);
		}
	}

	public final void complete() {
		try {
			this.cancelled = false;
			if (this.handler == null) {
				this.handler = new Handler();
			}

			this.handler.post(new CompleteTask(this));
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 83);
		}
	}

	/**
	 * Transforms seed, then builds the key from transforms of its tail from index 12 and its first
	 * 20 characters. It reads encoded two hex digits at a time and XORs each value with the next
	 * key character, wrapping around the key. An exception, such as a short key or odd-length
	 * input, returns whatever was decoded so far, possibly empty.
	 */
	static String decodeString(String encoded, String seed) {
		StringBuffer result = new StringBuffer();
		StringBuffer temp = new StringBuffer();

		try {
			String key = StringCodec.transform(seed);
			key = StringCodec.transform(key.substring(12))
					+ StringCodec.transform(key.substring(0, 20));
			int keyIndex = 0;
			int keyLength = key.length();
			int encodedLength = encoded.length();
			int i = 0;
			while (i < encodedLength) {
				temp.delete(0, temp.length());
				temp.append(encoded.charAt(i));
				temp.append(encoded.charAt(i + 1));

				int decoded = ((char) (Integer.valueOf(temp.toString(), 16)
						.intValue() ^ key.charAt(keyIndex)));

				result.append(((char) decoded));
				keyIndex = (keyIndex + 1) % keyLength;
				i += 2;
			}
		} catch (Exception e) {
		}

		return result.toString();
	}

	public final boolean isCancelled() {
		return this.cancelled;
	}

	@Override
	public final void onSetProgress(int progress, String message) {
		try {
			// Out-of-range values are dropped before posting, because SetProgressTask sets the
			// value as given.
			if ((progress < 0) || (progress > 100)) {
				return;
			}

			if (this.handler == null) {
				this.handler = new Handler();
			}

			this.handler.post(new SetProgressTask(this, progress, message));
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 84);
		}
	}

	@Override
	public final void onAdvanceProgress(int progress, String message) {
		try {
			// Only the step is range-checked here, so it can never be negative;
			// AdvanceProgressTask checks the resulting total again.
			if ((progress < 0) || (progress > 100)) {
				return;
			}

			if (this.handler == null) {
				this.handler = new Handler();
			}

			this.handler.post(new AdvanceProgressTask(this, progress, message));
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 196);
		}
	}
}
