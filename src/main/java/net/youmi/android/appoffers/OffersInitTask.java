/*
 * Fetches the offers initialisation config for one of three modes (0, 1 and 2) on a background
 * thread and reports the outcome to an InitCallback. loadInBackground first returns any per-mode
 * cached InitResult. Otherwise it fetches through the mode-specific initializer and fetchConfig,
 * and caches a result only when isValid() holds. fetchConfig performs an HTTP GET, parses the JSON
 * and builds the InitResult. onPostExecute then calls onInitSuccess for a non-null result and
 * onInitFailed for null.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Offers初始化服务加载任务
 */
class OffersInitTask extends AsyncTask
{

	private Context context;

	private InitCallback listener;

	private int mode;


	OffersInitTask( Context context , InitCallback listener , int mode )
	{
		this.context = context;
		this.listener = listener;
		this.mode = mode;

	}


	protected InitResult loadInBackground( Void ... params )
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

			// The cache is checked before any network work, so after one valid result, later tasks
			// for the same mode skip the request.
			InitResult cached = InitResult.getCached( mode );

			if ( cached != null )
			{
				return cached;
			}

			String requestId = SessionPrefs.getRequestId();

			// A mode other than 0, 1 or 2 matches no case and yields null, which leads to
			// onInitFailed.
			switch ( mode )
			{
			case 0:
				try
				{
					InitResult result = initPointsMode( context , requestId );

					if ( result != null )
					{
						if ( result.isValid() )
						{
							InitResult.cache( result , mode );
							return result;
						}
					}
				}
				catch ( Throwable e )
				{

				}
				break;

			case 1:

				try
				{
					InitResult result = initAppListMode( context , requestId );

					if ( result != null )
					{
						if ( result.isValid() )
						{
							InitResult.cache( result , mode );
							return result;
						}
					}
				}
				catch ( Throwable e )
				{

				}
				break;

			case 2:

				try
				{
					InitResult result = initSingleAppMode( context , requestId );

					if ( result != null )
					{
						if ( result.isValid() )
						{
							InitResult.cache( result , mode );
							return result;
						}
					}
				}
				catch ( Throwable e )
				{
					return null;
				}

				break;

			}

			return null;
		}
		catch ( Throwable e )
		{
			return null;
		}
	}


	/**
	 * All three initializers are static synchronized on the same class lock, so only one config
	 * fetch runs at a time across every mode and task.
	 */
	private static synchronized InitResult initPointsMode( Context context , String requestId )
	{
		try
		{
			try
			{
				Logger.info( "即将进行 Offers 初始化，类型为积分墙模式" );
			}
			catch ( Throwable e )
			{

			}

			return fetchConfig( context , requestId , 0 );
		}
		catch ( Throwable e1 )
		{
			return null;
		}
	}


	private static synchronized InitResult initSingleAppMode( Context context , String requestId )
	{
		try
		{
			try
			{
				Logger.info( "即将进行 Offers 初始化，类型为单一推荐应用模式" );
			}
			catch ( Throwable e )
			{

			}

			return fetchConfig( context , requestId , 2 );
		}
		catch ( Throwable e2 )
		{
			return null;
		}
	}


	private static synchronized InitResult initAppListMode( Context context , String requestId )
	{
		try
		{
			try
			{
				Logger.info( "即将进行 Offers 初始化，类型为推荐应用列表模式" );
			}
			catch ( Throwable e )
			{

			}

			return fetchConfig( context , requestId , 1 );
		}
		catch ( Throwable e3 )
		{
			return null;
		}
	}


	private static InitResult fetchConfig( Context context , String requestId , int mode )
	{
		try
		{
			try
			{
				// 该模式已有缓存的初始化结果，直接返回
				InitResult result = InitResult.getCached( mode );

				if ( result != null )
				{
					return result;
				}
			}
			catch ( Throwable e )
			{

			}

			if ( context == null )
			{
				return null;
			}

			String initUrl = InitResult.getInitUrl( mode );
			String requestContentKey = InitResult.getRequestContentKey( mode );
			String responseContentKey = InitResult.getResponseContentKey( mode );
			// The request URL combines the mode's init URL, its request and response content keys,
			// and the session request id.
			String body = HttpHelper.get( context , // 上下文
					UrlBuilder.buildInitUrl( context , // 上下文
							initUrl ,
							requestContentKey ,
							responseContentKey ,
							requestId
					)
					);

			if ( body != null )
			{
				JSONObject response = JsonUtils.parseJson( body );

				if ( response != null )
				{

					// A missing "c" field reads as -999, so a response without a code counts as a
					// failure.
					int code = JsonUtils.getInt( response , "c" , -999 );

					if ( code == 0 )
					{

						// /////////////////////////////////////////////////////////////////
						// //////////////成功
						// /////////////////////////////////////////////////////////////////

						String slotId = JsonUtils.getString( response , "rsd" , null );
						String version = JsonUtils.getString( response , "e" , null );
						// Missing fields fall back to defaults: wat 1, it 0, ldt 0, adn 1 and
						// status 1; the string fields fall back to null.
						int wat = JsonUtils.getInt( response , "wat" , 1 );
						int it = JsonUtils.getInt( response , "it" , 0 );
						int ldt = JsonUtils.getInt( response , "ldt" , 0 );
						String url = JsonUtils.getString( response , "url" , null );
						String script = JsonUtils.getString( response , "js" , null );
						int adn = JsonUtils.getInt( response , "adn" , 1 );
						int status = JsonUtils.getInt( response , "status" , 1 );

						try
						{
							// 货币名称
							String currencyName = JsonUtils.getString( response , "u" , SessionPrefs.getCurrencyName( context ) );
							SessionPrefs.setCurrencyName( context , currencyName );
						}
						catch ( Exception e )
						{

						}

						try
						{
							// The status only selects a log message; every status, known or not,
							// still goes on to build a result.
							switch ( status )
							{
							case 0 :
								try
								{
									Logger.info( "Offers 初始化状态:正常" );
								}
								catch ( Throwable e1 )
								{

								}
								break;
							case 1 :
								try
								{
									Logger.warn( "Offers 初始化状态:测试模式，请检查是否已经上传应用并审核通过" );
								}
								catch ( Throwable e1 )
								{

								}
								break;
							case 2 :
								try
								{
									Logger.warn( "Offers 初始化状态:App状态异常" );
								}
								catch ( Throwable e1 )
								{

								}
								break;
							case 3 :
								try
								{
									Logger.warn( "Offers 初始化状态:当前设备无效，如有疑问请联系我们的客服并提交当前设备的串号" );
								}
								catch ( Throwable e1 )
								{

								}
								break;
							default :
								try
								{
									Logger.warn( "Offers 初始化状态:未知状态:" + status );
								}
								catch ( Throwable e1 )
								{

								}
								break;
							}
						}
						catch ( Throwable e3 )
						{

						}

						// adn and it are turned into booleans here (adn > 0, it == 1), and the
						// creation time is recorded with the result.
						InitResult result = InitResult.create( mode , slotId , version , url , script , adn > 0
								, status , wat , it == 1 , ldt , System.currentTimeMillis() );

						if ( result != null )
						{
							result.setRequestId( requestId );

							return result;
						}
					}
					else
					{
						// /////////////////////////////////////////////////////////////////
						// //////////////失败
						// /////////////////////////////////////////////////////////////////
						Logger.warn( "Offers init failed :" + code );
					}
				}
			}

		}
		catch ( Throwable e1 )
		{

		}

		// Reached on every failure path, including a non-zero code after its own warning, a null
		// body, bad JSON and a null created result.
		try
		{
			Logger.warn( "Offers 初始化失败" );
		}
		catch ( Throwable e )
		{

		}

		return null;
	}


	protected void onInitResult( InitResult result )
	{

		super.onPostExecute( result );

		try
		{
			// A null result covers a missing context, a failed fetch and a result that fails
			// isValid.
			if ( result != null )
			{
				if ( listener != null )
				{
					listener.onInitSuccess( context , result );
				}
			}
			else
			{
				if ( listener != null )
				{
					listener.onInitFailed();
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
		onInitResult( ( InitResult ) result );
	}


	@Override
	protected Object doInBackground( Object ... params )
	{
		return loadInBackground();
	}

}
