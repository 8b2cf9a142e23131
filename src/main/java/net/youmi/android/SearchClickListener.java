/*
 * Builds a URL by encoding the search text and appending it to the ad's prefix, opens it with a
 * new-task VIEW activity, then reports action code 5 for the ad.
 */
package net.youmi.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.UnsupportedEncodingException;

final class SearchClickListener implements View.OnClickListener {

	private SearchBoxView view;

	SearchClickListener(SearchBoxView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		String urlPrefix = view.urlPrefix;
		String queryContent = view.input.getText().toString();

		// Only a truly empty string is skipped, so whitespace-only text is still searched, unlike
		// the default-text fill, which trims.
		if (queryContent.equals("")) {
			return;
		}

		// 对搜索内容进行URI编码
		try {
			queryContent = RequestBuilder.encodeQuery(queryContent);
		} catch (UnsupportedEncodingException uee) {
			AdLogger.logError(uee.getMessage());
		}

		String encodedQueryUrl = urlPrefix + queryContent;
		if (encodedQueryUrl != null) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri
					.parse(encodedQueryUrl));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			view.getContext().startActivity(i);

			// 交互统计
			try {
				// A failure while reporting is logged and does not undo the launched activity.
				AdManager.dispatchAdAction(view.getContext(), view.adId, 5);
			} catch (Exception e) {
				AdLogger.logError(e.getMessage());
			}
		}
	}

}
