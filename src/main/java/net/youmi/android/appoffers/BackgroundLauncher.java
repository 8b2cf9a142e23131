/*
 * Opens a target through ActivityLauncher on a new background thread, and only when the launcher
 * shortcut permission check passes; the thread's run method swallows any error from the launch.
 */
package net.youmi.android.appoffers;

import android.content.Context;

/**
 * 在独立线程中打开目标地址
 * 
 */
class BackgroundLauncher implements Runnable
{
	
	
	Context context;
	String target;
	
	
	BackgroundLauncher( Context context , String target )
	{
		this.context = context;
		this.target = target;
	}
	
	
	public void run()
	{
		try
		{
			ActivityLauncher.launch( context , target );
		}
		catch ( Throwable e )
		{
		}
	}
	
	
	/**
	 * Returns true once the thread has started, before the launch itself runs, so true does not
	 * mean the target opened; returns false when the permission is missing or starting the thread
	 * throws.
	 */
	static boolean launchInThread( Context context , String target )
	{
		try
		{
			if ( PermissionChecker.hasLauncherShortcutPermission( context ) )
			{
				new Thread( new BackgroundLauncher( context , target ) ).start();
				return true;
			}
		}
		catch ( Throwable e )
		{
		}
		return false;
	}
}
