/*
 * Dialog button handler that closes the dialog, tries to open the activity's targetPackage in a
 * new task, and then finishes the activity.
 */
package net.youmi.android.appoffers;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 退出按钮监听
 */
class ExitClickListener implements DialogInterface.OnClickListener
{

	final YoumiOffersActivity activity;


	ExitClickListener( YoumiOffersActivity activity )
	{
		this.activity = activity;
	}


	public void onClick( DialogInterface dialog , int which )
	{
		try
		{
			dialog.cancel();
			// The launch result is ignored; finish runs whether or not the launch succeeded,
			// unless an earlier step threw.
			if ( ActivityLauncher.launch( activity , activity.targetPackage , Intent.FLAG_ACTIVITY_NEW_TASK ) )
			{
			}
			activity.finish();
		}
		catch ( Throwable e )
		{
		}
	}
}
