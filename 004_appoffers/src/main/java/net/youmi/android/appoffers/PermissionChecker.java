package net.youmi.android.appoffers;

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
			int r = context.checkCallingOrSelfPermission( permission );
			
			if ( r == PackageManager.PERMISSION_DENIED )
			{
				return false;
			}
			
			return true;
		}
		catch ( Throwable e )
		{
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
			return hasPermission( context , "android.permission.WRITE_EXTERNAL_STORAGE" );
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
		return hasPermission( context , "android.permission.INTERNET" );
	}
	
	
	/**
	 * 检查是否有 android.permission.READ_PHONE_STATE权限
	 */
	static boolean hasPhoneStatePermission( Context context )
	{
		return hasPermission( context , "android.permission.READ_PHONE_STATE" );
	}
	
	
	/**
	 * 检查是否有 android.permission.ACCESS_NETWORK_STATE权限
	 */
	static boolean hasNetworkStatePermission( Context context )
	{
		return hasPermission( context , "android.permission.ACCESS_NETWORK_STATE" );
	}
	
	
	/**
	 * 检查是否有 android.permission.ACCESS_FINE_LOCATION权限
	 */
	static boolean hasFineLocationPermission( Context context )
	{
		return hasPermission( context , "android.permission.ACCESS_FINE_LOCATION" );
	}
	
	
	/**
	 * 检查是否有 android.permission.ACCESS_COARSE_LOCATION权限
	 */
	static boolean hasCoarseLocationPermission( Context context )
	{
		return hasPermission( context , "android.permission.ACCESS_COARSE_LOCATION" );
	}
	
	
	/**
	 * 检查是否有 android.permission.ACCESS_WIFI_STATE权限
	 */
	static boolean hasWifiStatePermission( Context context )
	{
		return hasPermission( context , "android.permission.ACCESS_WIFI_STATE" );
	}
	
	
	/**
	 * 检查是否有 com.android.launcher.permission.INSTALL_SHORTCUT权限
	 */
	static boolean hasLauncherShortcutPermission( Context context )
	{
		return hasPermission( context , "com.android.launcher.permission.INSTALL_SHORTCUT" );
	}
	
	
	/**
	 * 检查是否有 com.android.browser.permission.WRITE_HISTORY_BOOKMARKS权限
	 */
	static boolean hasBrowserBookmarkPermission( Context context )
	{
		return hasPermission( context , "com.android.browser.permission.WRITE_HISTORY_BOOKMARKS" );
	}
	
}
