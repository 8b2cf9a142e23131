/*
 * Click handler for a location link. If the location has a url, that image is loaded through
 * BitmapCache.startLoadThread with the handler and title for display. Otherwise it opens a maps
 * query for lat,lon labelled with the title; if starting that throws, it loads a static map image
 * sized from the screen instead. The location id is reported with action code 2 after either path,
 * except when lat or lon is null, because those cases return early.
 */
package net.youmi.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

/**
 * 地图点击监听器。
 */
final class MapClickListener implements View.OnClickListener
{
	private final String url;

	private final String title;

	private final Context context;

	private final String lat;

	private final String lon;

	private final Handler handler;

	private final String lcid;

	/**
	 * 构建用于显示地图的点击监听器。
	 * 
	 * @param url
	 *            地图的URL。
	 * @param handler
	 *            用于更新UI，在显示地图内容时。
	 * @param title
	 *            地图对应的标题。
	 * @param lat
	 *            地图对应的纬度。
	 * @param lon
	 *            地图对应的经度。
	 * @param lcid
	 *            地图对应的位置ID，用于上报。
	 */
	MapClickListener(String url, Context context, Handler handler,
			String title, String lat, String lon, String lcid)
	{
		this.url = url;

		this.context = context;

		this.handler = handler;

		this.title = title;

		this.lat = lat;

		this.lon = lon;

		this.lcid = lcid;
	}

	public final void onClick(View v)
	{
		// 启动地图或Google map。
		try
		{
			// An empty url counts as absent and falls through to the coordinate path.
			if (url != null && url.length() > 0)
			{
				// 静态地图
				BitmapCache.startLoadThread(context, url, handler, title,
						5);
			}
			else
			{
				// Without both coordinates there is nothing to show, and returning here also skips
				// the click report.
				if (lat == null)
				{
					return;
				}
				
				if (lon == null)
				{
					return;
				}

				try
				{
					// 使用谷歌地图。
					Uri googlemap = Uri.parse("http://ditu.google.com/maps"
							+ "?q=" + lat + "," + lon + "(" + title + ")");

					Intent gmap = new Intent(Intent.ACTION_VIEW,
							googlemap);

					gmap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					context.startActivity(gmap);
				}
				catch (Exception e)
				{
					AdLogger.logError(e.getMessage());

					// 使用静态地图。
					StringBuilder sb = new StringBuilder();

					// 采用静止地图方式显示。
					//
					sb.append("http://ditu.google.cn/staticmap?center=");
					sb.append(lat);
					sb.append(",");
					sb.append(lon);
					sb.append("&zoom=15&size=");

					// The image is 90% of the screen width by 70% of its height. For example, a
					// 480x800 screen gives a size of 432x560.
					sb.append((int) (DecodeKeys.screenWidth * 0.9));
					sb.append("x");
					sb.append((int) (DecodeKeys.screenHeight * 0.7));
					sb.append("&markers=");
					sb.append(lat);
					sb.append(",");
					sb.append(lon);
					sb.append(",");
					sb.append("blues");
					sb.append("");

					String surl = sb.toString();

					// 加载静态地图。
					BitmapCache.startLoadThread(context, surl, handler,
							title, 5);
				}
			}
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 290);
		}

		// 地图被点击，上报位置。
		AdManager.dispatchAdAction(context, lcid, 2);
	}
}
