/*
 * Runs OffersLoader.load off the main thread, after an optional sleep, and passes the data to the
 * listener on the main thread. doInBackground calls loadData, and onPostExecute casts the result
 * and hands it to onDataResult. A null context or listener yields a null result.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 加载Offers广告服务的Task
 * 
 */
class DelayedLoadTask extends AsyncTask
{

	/**
	 * Shared counter that gives each new task its instanceId; it is a plain static int with no
	 * synchronisation.
	 */
	private static int instanceCount = 0;

	/**
	 * 仅用于标记此Task本身,一般不需要用到
	 */
	int instanceId;

	private int delayMillis = -1;

	OffersListener listener;

	Context context;


	DelayedLoadTask( Context context , OffersListener listener )
	{
		instanceId = instanceCount++;
		this.context = context;
		this.listener = listener;
		delayMillis = -1;
	}


	DelayedLoadTask( Context context , OffersListener listener , int delay )
	{
		instanceId = instanceCount++;
		this.context = context;
		this.listener = listener;
		delayMillis = delay;
	}


	protected LoadResult loadData( Void ... params )
	{
		try
		{

			if ( context == null )
			{
				return null;
			}

			if ( listener == null )
			{
				return null;
			}

			// The sleep runs only for a positive delay; the constructor without a delay stores -1,
			// so it skips the wait.
			if ( delayMillis > 0 )
			{
				try
				{
					Thread.sleep( delayMillis );
				}
				catch ( Throwable e )
				{
				}
			}

			return OffersLoader.load( context );
		}
		catch ( Throwable e )
		{
		}

		return null;
	}


	protected void onDataResult( LoadResult result )
	{

		super.onPostExecute( result );

		try
		{
			if ( listener == null )
			{
				return;
			}

			if ( result != null )
			{
				// Only code 0 reaches the listener; any other code and a null result are dropped
				// silently, and the listener gets no failure callback.
				switch ( result.getCode() )
				{
				case 0 :

					try
					{
						listener.onOffersLoaded( context , result.getData() );
					}
					catch ( Throwable e )
					{
					}

					break;

				default :
					break;
				}
			}
		}
		catch ( Throwable e )
		{
		}
	}


	@Override
	protected void onPostExecute( Object result )
	{
		onDataResult( ( LoadResult ) result );
	}


	@Override
	protected Object doInBackground( Object ... params )
	{
		return loadData();
	}

}
