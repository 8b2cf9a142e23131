/*
 * Click handler for a contact's SMS link. It opens the messaging app addressed to the number, with
 * smsBody prefilled through the sms_body extra, then reports the click with the number and action
 * code 1. Starting and reporting sit in separate try blocks, so the report is sent even when no
 * messaging app starts.
 */
package net.youmi.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 发短信的点击监听器。
 */
final class SmsClickListener implements View.OnClickListener
{
	private final String phone;

	private final String smsBody;

	private final Context context;

	/**
	 * 构建用于发送短信点击的监听器。
	 * 
	 * @param phone
	 *            要发送短信的目标电话号码。
	 * @param smsBody
	 *            要发送的短信内容。
	 */
	SmsClickListener(String phone, String smsBody, Context context)
	{
		this.phone = phone;

		this.smsBody = smsBody;

		this.context = context;
	}

	public final void onClick(View v)
	{
		// 启动发短信意图。
		try
		{
			Uri smsuser = Uri.parse("smsto:" + phone);

			Intent sms = new Intent(Intent.ACTION_SENDTO, smsuser);

			sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			sms.putExtra("sms_body", smsBody);

			context.startActivity(sms);
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 278);
		}

		// 点击发短信，上报信息。
		//
		try
		{
			AdManager.dispatchAdAction(context, phone, 1);
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 279);
		}
	}

}
