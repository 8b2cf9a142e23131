/*
 * Starts YoumiOffersActivity with the session id, the offer id, the slot id, the version, the
 * video path and two flags, each stored under a fixed opaque extra key.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.Intent;

/**
 * Offers SDK 启动跳转
 */
class OffersLauncher
{

	static boolean startOffersActivity( Context context , int offerId , String videoPath , boolean internal , String slotId , String version , boolean withSound )
	{
		try
		{
			String sessionId = SessionPrefs.getSessionId();

			Intent intent = new Intent( context , YoumiOffersActivity.class );

			intent.putExtra( "f9ac68d95f80601f4fdd673ae0bc3dd9" , sessionId );

			// A constant 2 is always passed under this key, whatever the arguments.
			intent.putExtra( "db47efd33a907e37f23a7e4381b794ad" , 2 );

			intent.putExtra( "d6b1631dfc8bc98d58fa64b5ee62bcdc" , version );

			intent.putExtra( "fa2e6251dee371762fba5043ed90591b" , withSound );

			intent.putExtra( "ab6bd427a2a96e5f0428f1d8b7d5df10" , internal );

			intent.putExtra( "c28cf0c2ac03b90a621e83b6aeb53b63" , videoPath );

			intent.putExtra( "ceedc4bd1426c9012835f1fb48b7bc38" , slotId );

			intent.putExtra( "c90c7275fd4069819b99508a901a1c69" , offerId );

			context.startActivity( intent );

			return true;
		}
		catch ( Throwable e )
		{
			// Any failure, such as the activity not being declared, turns into false instead of an
			// exception.
			return false;
		}
	}
}
