package net.youmi.android.appoffers;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

class BookmarkHelper {

	/**
	 * Adds a bookmark to the browser's bookmarks provider; false when there is none or it refuses
	 */
	static boolean addBookmark(Context context, String url, String name) {
		try {
			ContentValues values = new ContentValues();
			values.put("title", name);
			values.put("url", url);
			values.put("bookmark", 1);
			Uri uri = context.getContentResolver().insert(Uri.parse("content://browser/bookmarks"), values);
			return uri != null;
		} catch (Throwable e) {
			return false;
		}
	}
}
