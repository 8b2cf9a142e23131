/*
 * Caches two per-process ids and a currency name in static fields, and persists the currency name
 * and a first-seen time in one private SharedPreferences file. Each id is built once from a digest
 * of the current time plus ten random digits, cut to characters 5 through 22 and converted by
 * TokenCodec; later calls reuse the cached value.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.SharedPreferences;

class SessionPrefs
{
	private static String sessionId = null;

	private static String requestId = null;

	private static String currencyName = null;

	static String getSessionId()
	{
		try
		{
			if (sessionId == null)
			{
				String digest = DigestUtil.digest( System.currentTimeMillis() + "_" + RandomUtil.randomDigits( 10 ) );

				// substring(5, 23) keeps 18 characters; a digest shorter than 23 throws, leaving
				// the id null, and null is returned.
				String hex = digest.substring( 5 , 23 );

				sessionId = TokenCodec.hexToBase64( hex );
			}
		}
		catch (Throwable e)
		{

		}

		return sessionId;

	}

	static String getRequestId()
	{
		try
		{
			if (requestId == null)
			{
				String digest = DigestUtil.digest( System.currentTimeMillis() + "_" + RandomUtil.randomDigits( 10 ) );

				String hex = digest.substring( 5 , 23 );

				requestId = TokenCodec.hexToBase64( hex );
			}
		}
		catch (Throwable e)
		{

		}

		return requestId;

	}

	static String getCurrencyName( Context context )
	{
		try
		{
			// Preferences are read only on the first call; afterwards the cached name is returned,
			// falling back to the fixed default.
			if (currencyName == null)
			{
				SharedPreferences pref = context.getSharedPreferences( "a1894180da2a628d88f76edf5c7a97c4" , Context.MODE_PRIVATE );
				currencyName = pref.getString( "g3gdhUiPn4VE" , "积分" );
			}
		}
		catch (Exception e)
		{
		}

		return currencyName == null ? "积分" : currencyName;
	}

	static String setCurrencyName( Context context , String name )
	{
		try
		{
			// Null or blank names are ignored and leave the current name unchanged.
			if (name != null)
			{

				name = name.trim();

				if (name.length() > 0)
				{
					currencyName = name;

					SharedPreferences pref = context.getSharedPreferences( "a1894180da2a628d88f76edf5c7a97c4" , Context.MODE_PRIVATE );

					pref.edit().putString( "g3gdhUiPn4VE" , currencyName ).commit();

				}

			}
		}
		catch (Throwable e)
		{
		}

		return currencyName == null ? "积分" : currencyName;

	}

	static long getLastTime( Context context )
	{
		try
		{
			SharedPreferences prefs = context.getSharedPreferences( "a1894180da2a628d88f76edf5c7a97c4" , Context.MODE_PRIVATE );

			if (prefs != null)
			{
				long now = System.currentTimeMillis();

				// Using now as the default means a match signals the key was unset.
				long time = prefs.getLong( "KEZad6oAYmmt" , now );

				// No stored value yet: remember the current time as the first one
				if (time == now)
				{

					if (setLastTime( context , time ))
					{

					}

				}

				return time;
			}

		}
		catch (Throwable e)
		{

		}

		// Returned when preferences can't be read, and not saved.
		return System.currentTimeMillis();

	}

	static boolean setLastTime( Context context , long time )
	{
		try
		{
			SharedPreferences prefs = context.getSharedPreferences( "a1894180da2a628d88f76edf5c7a97c4" , Context.MODE_PRIVATE );
			return prefs.edit().putLong( "KEZad6oAYmmt" , time ).commit();
		}
		catch (Throwable e)
		{

		}
		return false;
	}

}
