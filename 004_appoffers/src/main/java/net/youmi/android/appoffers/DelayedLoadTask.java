package net.youmi.android.appoffers;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 加载Offers广告服务的Task
 * 
 */
class DelayedLoadTask extends AsyncTask
{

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


	DelayedLoadTask( Context context , OffersListener listener , int delayed )
	{
		instanceId = instanceCount++;
		this.context = context;
		this.listener = listener;
		delayMillis = delayed;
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


	protected void onDataResult( LoadResult r )
	{

		super.onPostExecute( r );

		try
		{
			if ( listener == null )
			{
				return;
			}

			if ( r != null )
			{
				switch ( r.getCode() )
				{
				case 0 :

					try
					{
						listener.onOffersLoaded( context , r.getData() );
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
