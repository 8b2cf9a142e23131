/*
 * Loads, saves and reads Properties kept in the app's private files, turning every error into a
 * fallback: an empty set on load, false on save, or the caller's default on lookup.
 */
package net.youmi.android.appoffers;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

class PropertiesStore
{

	static Properties loadProperties( Context context , String filePath )
	{
		Properties properties = new Properties();

		try
		{
			InputStream fis = null;
			try
			{
				// A missing or unreadable file leaves the returned properties empty rather than
				// failing.
				fis = context.openFileInput( filePath );
				if (fis != null)
				{
					properties.load( fis );
				}
			}
			catch (Throwable e)
			{
			}
			finally
			{
				if (fis != null)
				{
					try
					{
						fis.close();
					}
					catch (Throwable e)
					{
					}
				}
			}
		}
		catch (Throwable e)
		{
		}

		return properties;

	}

	/**
	 * Synchronized so concurrent saves don't interleave; MODE_PRIVATE replaces any earlier
	 * contents, and true is returned once store finishes even if closing then fails.
	 */
	synchronized static boolean saveProperties( Context context , Properties properties , String filePath )
	{
		try
		{
			OutputStream os = context.openFileOutput( filePath , Context.MODE_PRIVATE );

			if (os == null)
			{
				return false;
			}

			try
			{
				properties.store( os , null );
			}
			finally
			{
				try
				{
					os.close();
				}
				catch (Throwable e)
				{
				}
			}

			return true;
		}
		catch (Throwable e)
		{
		}

		return false;

	}

	static String getProperty( Properties properties , String name , String defaultValue )
	{
		try
		{
			return properties.getProperty( name , defaultValue );
		}
		catch (Throwable e)
		{

		}

		return defaultValue;

	}

}
