/*
 * A WebChromeClient that forwards page title and progress to the configured callback and can
 * replace JavaScript alert and confirm boxes with AlertDialogs when the config's browser flags
 * allow it. Each JS dialog handler first checks for an Activity; if there is none, it cancels the
 * result and returns true, because a dialog needs one. On any later failure, each handler cancels
 * the JsResult and returns true so the script is not left blocked waiting for an answer.
 */
package net.youmi.android.libs.webjs.compatibility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.youmi.android.libs.webjs.view.webview.Bean_Config_SDKWebView;
import net.youmi.android.libs.webjs.view.webview.Flags_Browser_Config;

class SDK_Compatibility_WebChromeClient_v1 extends WebChromeClient {
	/**
	 * Title and progress check this for null, but the flag tests in onJsAlert and onJsConfirm read
	 * it outside any try, so those handlers require a non-null config.
	 */
	protected Bean_Config_SDKWebView mConfig;

	static SDK_Compatibility_WebChromeClient_v1 create(Bean_Config_SDKWebView config) {
		try {
			return new SDK_Compatibility_WebChromeClient_v1(config);
		} catch (Throwable e) {

		}

		return null;
	}

	SDK_Compatibility_WebChromeClient_v1(Bean_Config_SDKWebView config) {
		mConfig = config;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// The default handling runs first; an exception from the forwarded callback is swallowed
		// so it cannot disturb the WebView.
		super.onReceivedTitle(view, title);
		try {
			if(mConfig != null && mConfig.getWebChromeClient()!=null)
			{
				mConfig.getWebChromeClient().onWebTitleChange(view, title);
			}
		} catch (Throwable e) {

		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		super.onProgressChanged(view, newProgress);
		try {
			if(mConfig != null && mConfig.getWebChromeClient()!=null)
			{
				mConfig.getWebChromeClient().onWebProgressChanged(view, newProgress);
			}
		} catch (Throwable e) {

		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

		try {
			Activity activity = mConfig.getActivity();

			// Without an Activity no dialog can be shown, so the script is answered with cancel at
			// once.
			if (activity == null) {
				result.cancel();

				return true;
			}

		} catch (Throwable e) {

		}

		// The custom dialog is used only when the FLAG_SUPPORT_CUSTOM_ALERT bit is set in the
		// config's browser flags.
		boolean isSupportCustomAlert = (mConfig.getBrowserFlags() & Flags_Browser_Config.FLAG_SUPPORT_CUSTOM_ALERT) != 0;
		if (isSupportCustomAlert) {

			String title = "提示";

			String msg = message;

			// A message of the form "@title|text" supplies its own title: "@Tip|Hello" gives pos
			// 4, title "Tip" and text "Hello". A message without "|" gets indexOf -1, fails pos >
			// 0 and is shown whole under the default title.
			if (!TextUtils.isEmpty(message) && message.charAt(0) == '@') {

				int pos = message.indexOf("|");
				if (pos > 0 && pos < message.length()) {
					title = message.substring(1, pos);

					msg = message.substring(pos + 1);

				}
			}

			

			try {
				AlertDialog alertDialog = new AlertDialog.Builder(mConfig.getActivity()).setTitle(title).setMessage(msg).setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK confirms and a back-press cancel cancels, so every way of closing the
						// dialog settles the result.
						result.confirm();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

						result.cancel();
					}
				}).create();

				alertDialog.show();

				return true;
			} catch (Throwable e) {

			}

		} else {
			try {
				// Without the flag, the platform's default alert handling is used.
				return super.onJsAlert(view, url, message, result);

			} catch (Throwable e) {

			}
		}

		// Reached when building or showing the dialog threw, or the default handler threw.
		try {
			result.cancel();
		} catch (Throwable e1) {

		}

		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		try {
			Activity activity = mConfig.getActivity();

			if (activity == null) {
				result.cancel();

				return true;
			}

		} catch (Throwable e) {

		}

		// Same flag test as for alerts, using the FLAG_SUPPORT_CUSTOM_CONFIRM bit.
		boolean isSupportCustomConfirm = (mConfig.getBrowserFlags() & Flags_Browser_Config.FLAG_SUPPORT_CUSTOM_CONFIRM) != 0;
		if (isSupportCustomConfirm) {
			String title = "提示";

			String msg = message;

			if (!TextUtils.isEmpty(message) && message.charAt(0) == '@') {

				int pos = message.indexOf("|");
				if (pos > 0 && pos < message.length()) {
					title = message.substring(1, pos);

					msg = message.substring(pos + 1);

				}
			}

			

			try {

				// Unlike the alert, this adds a Cancel button, so the script's confirm() can
				// receive false.
				AlertDialog alertDialog = new AlertDialog.Builder(mConfig.getActivity()).setTitle(title).setMessage(msg).setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

						result.cancel();
					}
				}).create();

				alertDialog.show();

				return true;
			} catch (Throwable e) {

			}
		} else {
			try {
				return super.onJsConfirm(view, url, message, result);
			} catch (Throwable e) {

			}
		}

		try {
			result.cancel();
		} catch (Throwable e1) {

		}

		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		try {
			// Prompts have no custom dialog; only the Activity check differs from the default
			// handling.
			Activity activity = mConfig.getActivity();
			if (activity == null) {
				try {
					result.cancel();
				} catch (Throwable e) {
				}

				return true;
			}
		} catch (Throwable e) {

		}
		try {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		} catch (Throwable e) {

		}

		// Runs only if the default prompt handling threw.
		try {
			result.cancel();
		} catch (Throwable e) {

		}

		return true;

	}

}
