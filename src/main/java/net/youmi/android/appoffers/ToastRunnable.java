/*
 * Holds a context, message and duration and shows them as a toast when run; duration 0 means
 * short, any other value long, and errors are swallowed.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable
{

	private final Context context;

	private final int duration;

	private final String message;

	ToastRunnable( Context context , String message , int duration )
	{
		this.context = context;

		this.message = message;

		this.duration = duration;
	}

	@Override
	public void run()
	{
		try
		{
			Toast.makeText( context , message , duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG ).show();
		}
		catch (Throwable e)
		{

		}
	}

}
