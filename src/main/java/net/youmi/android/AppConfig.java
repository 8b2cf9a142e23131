/*
 * Keeps two string fields read from a private properties file, and rewrites that file with
 * timestamps. getInstance creates the single instance on its first call. The fields stay null
 * until loadConfig runs, since only loadConfig sets them. loadConfig reads both entries and then
 * replaces the whole file with both entries set to the current epoch seconds. The static
 * recordLaunchTime needs no instance: it rereads the file and updates only the second entry.
 */
package net.youmi.android;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Lazily created singleton, unsynchronized.
 */
final class AppConfig
{

	private static AppConfig instance = null;

	/**
	 * After the first loadConfig, later loads read here the seconds value written by the previous
	 * rewrite.
	 */
	private String appId;

	private String appSec;

	static AppConfig getInstance()
	{
		if (instance == null)
		{
			instance = new AppConfig();
		}

		return instance;
	}

	final String getAppId()
	{
		return appId;
	}

	final String getAppSec()
	{
		return appSec;
	}

	/**
	 * A missing or unreadable file leaves both fields null. The values are read before the file is
	 * rewritten below. The rewrite keeps only the two keys, each set to the current time in
	 * seconds.
	 */
	final void loadConfig(Context context)
	{
		Properties properties = new Properties();

		try
		{
			// A missing file throws here, and the outer catch leaves properties empty.
			FileInputStream is = context.openFileInput("6B6DA94B758249A59AB92CFA1A855349");

			properties.load(is);

			try
			{
				is.close();
			}
			catch (Exception e)
			{

			}
		}
		catch (Exception e)
		{

		}

		// The containsKey guard keeps a field's previous value when its entry is absent, instead
		// of overwriting it with null.
		if (properties.containsKey("48F406605207409C871A3C9459191884"))
		{
			appId = (String) properties.get("48F406605207409C871A3C9459191884");
		}

		if (properties.containsKey("244E323803A84B9CAB38E2CB7FEE1DF0"))
		{
			appSec = (String) properties.get("244E323803A84B9CAB38E2CB7FEE1DF0");
		}

		// 以当前时间（秒）重写两个记录
		try
		{
			Properties newProperties = new Properties();

			// The two clock reads are separate, so they can differ by one second when a second
			// boundary passes between them.
			long firstTime = System.currentTimeMillis() / 1000;

			newProperties.put("48F406605207409C871A3C9459191884",
					new StringBuilder(String.valueOf(firstTime)).toString());

			long secondTime = System.currentTimeMillis() / 1000;

			newProperties.put("244E323803A84B9CAB38E2CB7FEE1DF0",
					new StringBuilder(String.valueOf(secondTime)).toString());

			try
			{
				// MODE_PRIVATE replaces the whole content, so any entry not put in newProperties
				// is dropped.
				FileOutputStream os = context.openFileOutput("6B6DA94B758249A59AB92CFA1A855349",
						Context.MODE_PRIVATE);

				try
				{
					newProperties.store(os, "");
				}
				finally
				{
					try
					{
						os.close();
					}
					catch (Exception e)
					{

					}
				}
			}
			catch (Exception e)
			{
				// Code 228 marks a failed open or write; 229 covers anything else escaping the
				// rewrite.
				AdLogger.logErrorCode(e.getMessage(), 228);
			}
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 229);
		}
	}

	/**
	 * Keeps the existing entries and replaces one key with epoch seconds, e.g. 1234567890123 ms
	 * becomes "1234567890". Returns false only when writing fails or an exception escapes.
	 */
	static boolean recordLaunchTime(Context context)
	{
		try
		{
			Properties properties = new Properties();

			try
			{
				// Same handling as in loadConfig: a missing file leaves the entries empty.
				FileInputStream is = context.openFileInput("6B6DA94B758249A59AB92CFA1A855349");

				properties.load(is);

				try
				{
					is.close();
				}
				catch (Exception e)
				{

				}
			}
			catch (Exception e)
			{

			}

			long now = System.currentTimeMillis();

			long t = now / 1000;

			String value = new StringBuilder(String.valueOf(t)).toString();

			String key = "244E323803A84B9CAB38E2CB7FEE1DF0";

			// put replaces only this entry, so every other entry read above is written back
			// unchanged.
			properties.put(key, value);

			try
			{
				FileOutputStream os = context.openFileOutput("6B6DA94B758249A59AB92CFA1A855349",
						Context.MODE_PRIVATE);

				try
				{
					properties.store(os, "");
				}
				finally
				{
					try
					{
						os.close();
					}
					catch (Exception e)
					{

					}
				}
			}
			catch (Exception e)
			{
				AdLogger.logErrorCode(e.getMessage(), 230);

				// A failed open or write gives false with code 230; any other failure gives false
				// with code 231.
				return false;
			}

			return true;
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 231);

			return false;
		}
	}

}
