/*
 * Dialog key listener that consumes the search key and lets every other key through.
 */
package net.youmi.android.appoffers;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyBlocker implements DialogInterface.OnKeyListener
{

	final YoumiOffersActivity activity;


	SearchKeyBlocker( YoumiOffersActivity activity )
	{
		this.activity = activity;
	}


	public boolean onKey( DialogInterface dialog , int keyCode , KeyEvent event )
	{
		try
		{
			if ( keyCode == KeyEvent.KEYCODE_SEARCH )
			{
				// Returning true marks the search key as handled, so the dialog does not react to
				// it.
				return true;
			}
		}
		catch ( Throwable e )
		{
		}
		return false;
	}
}
