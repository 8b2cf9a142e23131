/*
 * Click handler for a contact's dial link. It opens the phone dialer with the number prefilled,
 * then reports the click through AdManager with the number as id and action code 0. The two steps
 * sit in separate try blocks, so the report is sent even when no dialer could be started.
 */
package net.youmi.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 打电话点击监听器。
 */
final class DialClickListener implements View.OnClickListener
{
	private final String phone;

	private final Context context;

	/**
	 * 构建用于拨打电话点击的监听器。
	 * 
	 * @param phone
	 *            要拨打的电话。
	 */
	DialClickListener(String phone, Context context)
	{
		this.phone = phone;

		this.context = context;
	}

	public final void onClick(View v)
	{
		// 用意图，打开拨号程序并拨号。
		try
		{
			Uri call = Uri.parse("tel:" + phone);

			Intent dial = new Intent(Intent.ACTION_DIAL, call);

			dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(dial);
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 276);
		}

		// 拨打电话被点击，上报点击广告内容。
		//
		try
		{
			AdManager.dispatchAdAction(context, phone, 0);
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 277);
		}
	}
}
