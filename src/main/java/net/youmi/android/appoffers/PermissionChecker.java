/*
 * Checks single Android permissions and stores or reads the app id and app secret in one private
 * SharedPreferences file. Every has…Permission method goes through hasPermission. The save and
 * load helpers share a single preferences file name, so both credentials live side by side under
 * the keys "appId" and "appSecret".
 */
package net.youmi.android.appoffers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

class PermissionChecker
{
	
	
	/**
	 * 查权限
	 */
	static boolean hasPermission( Context context , String permission )
	{
		try
		{
			// checkCallingOrSelfPermission counts as granted when either the calling process or
			// this app holds the permission.
			int result = context.checkCallingOrSelfPermission( permission );
			
			if ( result == PackageManager.PERMISSION_DENIED )
			{
				return false;
			}
			
			return true;
		}
		catch ( Throwable e )
		{
			// When the check itself throws, the permission is treated as granted, so callers then
			// go ahead as if it were held.
			return true;
		}
	}
	
	
	/**
	 * 检查是否有 android.permission.WRITE_EXTERNAL_STORAGE权限
	 */
	static boolean hasWriteStoragePermission( Context context )
	{
		
		try
		{
			return hasPermission( context , Manifest.permission.WRITE_EXTERNAL_STORAGE );
		}
		catch ( Throwable e )
		{
			return false;
		}
	}
	
	
	/**
	 * 检查是否有 android.permission.INTERNET权限
	 */
	static boolean hasInternetPermission( Context context )
	{
		return hasPermission( context , Manifest.permission.INTERNET );
	}
	
	
	/**
	 * 检查是否有 android.permission.READ_PHONE_STATE权限
	 */
	static boolean hasPhoneStatePermission( Context context )
	{
		return hasPermission( context , Manifest.permission.READ_PHONE_STATE );
	}
	
	
	/**
	 * 检查是否有 android.permission.ACCESS_NETWORK_STATE权限
	 */
	static boolean hasNetworkStatePermission( Context context )
	{
		return hasPermission( context , Manifest.permission.ACCESS_NETWORK_STATE );
	}
	
	
	/**
	 * 检查是否有 android.permission.ACCESS_FINE_LOCATION权限
	 */
	static boolean hasFineLocationPermission( Context context )
	{
		return hasPermission( context , Manifest.permission.ACCESS_FINE_LOCATION );
	}
	
	
	/**
	 * 检查是否有 android.permission.ACCESS_COARSE_LOCATION权限
	 */
	static boolean hasCoarseLocationPermission( Context context )
	{
		return hasPermission( context , Manifest.permission.ACCESS_COARSE_LOCATION );
	}
	
	
	/**
	 * 检查是否有 android.permission.ACCESS_WIFI_STATE权限
	 */
	static boolean hasWifiStatePermission( Context context )
	{
		return hasPermission( context , Manifest.permission.ACCESS_WIFI_STATE );
	}
	
	
	/**
	 * 检查是否有 com.android.launcher.permission.INSTALL_SHORTCUT权限
	 */
	static boolean hasLauncherShortcutPermission( Context context )
	{
		// Gates both BackgroundLauncher and ShortcutHelper.createShortcut.
		return hasPermission( context , Manifest.permission.INSTALL_SHORTCUT );
	}
	
	
	/**
	 * 检查是否有 com.android.browser.permission.WRITE_HISTORY_BOOKMARKS权限
	 */
	static boolean hasBrowserBookmarkPermission( Context context )
	{
		return hasPermission( context , "com.android.browser.permission.WRITE_HISTORY_BOOKMARKS" );
	}
	
	
	/**
	 * App ID: kept in the SDK's preferences when it is not blank; true when kept
	 */
	static boolean isValidAppId( Context context , String appId )
	{
		return saveCredential( context , "appId" , appId );
	}
	
	
	static String loadAppId( Context context )
	{
		return loadCredential( context , "appId" );
	}
	
	
	/**
	 * App secret: kept in the SDK's preferences when it is not blank; true when kept
	 */
	static boolean isValidAppSecret( Context context , String appSecret )
	{
		return saveCredential( context , "appSecret" , appSecret );
	}
	
	
	static String loadAppSecret( Context context )
	{
		return loadCredential( context , "appSecret" );
	}
	
	
	private static boolean saveCredential( Context context , String key , String value )
	{
		try
		{
			// A null, empty or whitespace-only value is never written and returns false, so an
			// earlier stored value stays in place.
			if ( value == null || value.trim().length() == 0 )
			{
				return false;
			}
			
			// commit writes synchronously and returns whether the write succeeded; that result
			// becomes the return value.
			return context.getSharedPreferences( "a1894180da2a628d88f76edf5c7a97c4" , Context.MODE_PRIVATE ).edit()
					.putString( key , value ).commit();
		}
		catch ( Throwable e )
		{
			return false;
		}
	}
	
	
	private static String loadCredential( Context context , String key )
	{
		try
		{
			// A key that was never saved reads as the empty string, not null.
			return context.getSharedPreferences( "a1894180da2a628d88f76edf5c7a97c4" , Context.MODE_PRIVATE ).getString(
					key , "" );
		}
		catch ( Throwable e )
		{
			return "";
		}
	}
	
}
