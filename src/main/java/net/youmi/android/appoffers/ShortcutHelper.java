/*
 * Helpers to open the system wireless settings screen and to add a home screen shortcut.
 * createShortcut trims and checks its inputs, builds the target intent through buildLaunchIntent,
 * picks an icon size from the screen density, loads the icon through BitmapLoader, and broadcasts
 * the launcher install-shortcut intent. Any failure yields false.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;

/**
 * 扩展SDK模块,启动设置界面、创建桌面快捷方式等一些拓展函数集合
 * 
 */
class ShortcutHelper
{

	static void openWirelessSettings( Context context )
	{
		try
		{
			Intent intent = new Intent( android.provider.Settings.ACTION_WIRELESS_SETTINGS );

			context.startActivity( intent );

		}
		catch ( Throwable e )
		{

		}
	}


	static boolean createShortcut( Context context , String shortcutName , String targetUrl , String shortcutIcon ,
			String targetPackageName , String targetClassName )
	{
		try
		{
			// Without the launcher permission nothing is broadcast, and the result is false.
			if ( !PermissionChecker.hasLauncherShortcutPermission( context ) )
			{
				// 请配置这个权限 com.android.launcher.permission.INSTALL_SHORTCUT
				return false;
			}

			if ( targetUrl == null )
			{
				return false;
			}

			// The URL is trimmed before use, so a whitespace-only URL is rejected as empty.
			targetUrl = targetUrl.trim();

			if ( targetUrl.length() == 0 )
			{
				return false;
			}

			Intent addShortcutIntent;
			try
			{

				if ( shortcutName != null )
				{// 桌面快捷方式显示名称
					shortcutName = shortcutName.trim();
					if ( shortcutName.length() == 0 )
						shortcutName = null;
				}

				// A missing or blank name falls back to a fixed default label.
				if ( shortcutName == null )
				{// 桌面快捷方式显示名称
					shortcutName = "网页快捷方式";
				}

			}
			catch ( Throwable e )
			{

			}

			addShortcutIntent = new Intent( "com.android.launcher.action.INSTALL_SHORTCUT" );

			addShortcutIntent.putExtra( Intent.EXTRA_SHORTCUT_NAME , shortcutName );

			// 不允许重复创建
			addShortcutIntent.putExtra( "duplicate" , false );

			try
			{
				if ( targetPackageName != null )
				{
					targetPackageName = targetPackageName.trim();
					// Blank package and class names become null, so buildLaunchIntent falls back
					// to a plain view of the URL.
					if ( targetPackageName.length() == 0 )
						targetPackageName = null;
				}
			}
			catch ( Throwable e )
			{

			}

			try
			{
				if ( targetClassName != null )
				{
					targetClassName = targetClassName.trim();
					if ( targetClassName.length() == 0 )
						targetClassName = null;
				}
			}
			catch ( Throwable e )
			{

			}

			try
			{
				if ( shortcutIcon != null )
				{// 桌面快捷方式图标
					shortcutIcon = shortcutIcon.trim();
					if ( shortcutIcon.length() == 0 )
						shortcutIcon = null;
				}
			}
			catch ( Throwable e )
			{

			}

			// 设置意图和快捷方式关联程序
			Intent startActivityIntent = buildLaunchIntent( context , targetPackageName , targetClassName ,
					targetUrl );

			if ( startActivityIntent == null )
			{
				return false;
			}

			addShortcutIntent.putExtra( Intent.EXTRA_SHORTCUT_INTENT , startActivityIntent );

			// Icons are capped at 72 pixels, or at 100 on xhigh density and above.
			int maxIconSize = 72;

			try
			{

				ScreenMetrics metrics = ScreenMetrics.getInstance( context );

				if ( metrics.getDensityDpi() >= DisplayMetrics.DENSITY_XHIGH )
				{
					maxIconSize = 100;
				}
			}
			catch ( Throwable e )
			{

			}

			// A blank icon becomes null before this call; when no bitmap comes back, the system
			// star drawable is used.
			Bitmap bitmap = BitmapLoader.load( context , shortcutIcon , maxIconSize );

			// 添加快捷图标，无图片时使用系统图标
			if ( bitmap != null )
			{
				addShortcutIntent.putExtra( Intent.EXTRA_SHORTCUT_ICON , bitmap );
			}
			else
			{
				addShortcutIntent
						.putExtra(
								Intent.EXTRA_SHORTCUT_ICON_RESOURCE ,
								android.content.Intent.ShortcutIconResource
										.fromContext( context ,
												android.R.drawable.btn_star ) );
			}

			context.sendBroadcast( addShortcutIntent );

			// true means only that the broadcast was sent; the launcher may still ignore it.
			return true;
		}
		catch ( Throwable e )
		{
			return false;
		}
	}


	/**
	 * Builds the shortcut's target intent in priority order: an explicit package and class when
	 * the package is installed, then the package's launch intent, then a generic view of the URL.
	 * NEW_TASK is added so it can start from outside an activity.
	 */
	static Intent buildLaunchIntent( Context context , String packageName , String className ,
			String url )
	{
		Intent launchIntent = null;

		try
		{

			// 尝试启动指定的activity
			if ( packageName != null )
			{
				if ( className != null )
				{
					try
					{
						// getPackageInfo throws for a package that is not installed; the catch
						// leaves launchIntent null, and the URL fallback applies.
						PackageInfo packageInfo = context.getPackageManager().getPackageInfo( packageName , 0 );

						if ( packageInfo != null )
						{
							launchIntent = new Intent();
							launchIntent.setAction( Intent.ACTION_VIEW );
							launchIntent.setClassName( packageName , className );

							launchIntent.addCategory( Intent.CATEGORY_DEFAULT );

							launchIntent.setData( Uri.parse( url ) );
						}

					}
					catch ( Throwable e1 )
					{
					}

				}
				else
				{
					try
					{
						// getLaunchIntentForPackage returns null when the package has no launcher
						// entry; the next call then throws, the catch handles it, and the fallback
						// applies.
						launchIntent = context.getPackageManager().getLaunchIntentForPackage( packageName );

						launchIntent.setAction( Intent.ACTION_VIEW );

						launchIntent.addCategory( Intent.CATEGORY_DEFAULT );

						launchIntent.setData( Uri.parse( url ) );
					}
					catch ( Throwable e )
					{

					}
				}
			}

			if ( launchIntent == null )
			{
				launchIntent = new Intent( Intent.ACTION_VIEW , Uri.parse( url ) );
			}

			launchIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		}
		catch ( Throwable e )
		{

		}

		// Can still be null if building the fallback intent throws.
		return launchIntent;
	}
}
