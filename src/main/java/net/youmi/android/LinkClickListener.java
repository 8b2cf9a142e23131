/*
 * Click handler for a download entry. It opens the url in whatever app handles ACTION_VIEW and,
 * only if starting that app did not throw, reports the click with the ad id and action code 3.
 * When the start throws, the error is logged as 294 and nothing is reported.
 */
package net.youmi.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class LinkClickListener implements View.OnClickListener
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
	LinkClickListener(String url, Context context, String adId)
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
			Uri uri = Uri.parse(url);

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(intent);

			// 上报点击信息。
			try
			{
				AdManager.dispatchAdAction(context, adId, 3);
			}
			catch (Exception e)
			{
				AdLogger.logErrorCode(e.getMessage(), 293);
				return;
			}

		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 294);
		}
	}
}
