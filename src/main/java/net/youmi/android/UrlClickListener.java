/*
 * Click handler for a link button. It opens the url with ACTION_VIEW, then reports the click with
 * the ad id and action code 4. Unlike LinkClickListener, the report sits in its own try block and
 * is sent even when the view could not be started. Failures are logged as 297 and 298.
 */
package net.youmi.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * url 点击监听器。 
 * 
 * 用于打开链接的监听器。
 */
final class UrlClickListener implements View.OnClickListener
{
	private final String url;

	private final Context context;

	private final String adId;

	/**
	 * 构建用于打开URL链接的点击监听器。
	 * 
	 * @param url
	 *            要打开的目标URL。
	 * @param adId
	 *            点击行为对应的广告ID。
	 */
	UrlClickListener(String url, Context context, String adId)
	{
		this.url = url;

		this.context = context;

		this.adId = adId;
	}

	public final void onClick(View v)
	{
		// 启动Web浏览。
		try
		{
			new StringBuilder("url:").append(url);
			
			AdLogger.reserved2();
			
			Uri uri = Uri.parse(url);

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(intent);
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 297);
		}

		try
		{
			AdManager.dispatchAdAction(context, adId,
					4);
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 298);
			return;
		}
	}
}
