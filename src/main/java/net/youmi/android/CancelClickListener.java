/*
 * Dialog button listener that cancels its dialog when clicked, logging any exception instead of
 * throwing.
 */
package net.youmi.android;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{

			@Override
			public final void onClick(DialogInterface dialog, int which)
			{
				try
				{
					dialog.cancel();
				}
				catch (Exception e)
				{
					AdLogger.logErrorCode(e.getMessage(), 135);
				}
			}
		}
