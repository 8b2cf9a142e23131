/*
 * Wraps two PackageManager lookups. One reads an APK file on disk, including its activities, and
 * the other reads an installed package by name. Each returns null instead of throwing.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 包信息工具类
 */
class PackageInfoUtils
{
	/**
	 * 取得文件的包信息
	 */
	static PackageInfo getArchiveInfo(final Context context, final String fileName)
	{
		try
		{
			if (fileName == null)
			{
				return null;
			}

			// GET_ACTIVITIES asks for the archive's activities to be filled in on the returned
			// info.
			return context.getPackageManager().getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES);

		} catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * 取得安装包的包信息
	 */
	static PackageInfo getInstalledInfo(final Context context, final String packageName)
	{
		try
		{
			// An unknown package name throws NameNotFoundException, which becomes null here.
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e)
		{
			return null;
		}
	}
}
