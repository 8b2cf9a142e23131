/*
 * Hosts the offer wall page in a WebView, with a thin progress bar across the top and a centered
 * loading view. Construction builds and lays out the views, configures the WebView, and registers
 * with ListenerBroadcaster and OfferManager so that download, task and video events reach this
 * view. loadOffer and loadOfferOfType find an InitResult (held, cached per request type, or
 * fetched by OffersInitTask) and open its URL; a failed init loads a built fallback page instead.
 * Each event becomes a javascript: call of the callback registered for that offer id, posted to
 * the UI thread. releaseResources unregisters the view, clears the cache at most weekly and
 * destroys the WebView.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.io.File;

import org.json.JSONObject;

final class OffersView extends RelativeLayout implements OffersPage, DownloadListener, LifecycleListener, InitCallback
{

	YoumiOffersActivity activity;

	WebView webView;

	ScreenMetrics screenMetrics;

	/**
	 * Counts constructions across all instances. Each view takes the current count as its
	 * instanceId, so the first gets 0 and the second gets 1.
	 */
	private static int instanceCount = 0;

	private int instanceId = instanceCount++;

	/**
	 * Request type for the cache lookup and the init task; it stays 0 until loadOfferOfType sets
	 * another value.
	 */
	private int requestType = 0;

	ProgressBarView topBar;

	LoadingView loadingView;

	/**
	 * Holds the page URL once initialization succeeds. It stays null until a cached result is
	 * found or onInitSuccess stores one, and while it is null reloadOffer does nothing.
	 */
	InitResult initResult;

	public OffersView( YoumiOffersActivity activity, ScreenMetrics screenMetrics )
	{
		super( activity );
		this.activity = activity;
		this.screenMetrics = screenMetrics;

		createViews();

		layoutViews();

		setupWebView();

		try
		{
			// The matching removals are in releaseResources; each registration is wrapped
			// separately so one failure does not skip the other.
			ListenerBroadcaster.addListener( this );
		}
		catch (Throwable e)
		{
		}

		try
		{
			OfferManager.addListener( this );
		}
		catch (Throwable e)
		{
		}
	}

	protected void createViews()
	{
		setBackgroundColor( Color.WHITE );
		webView = new WebView( activity );
		topBar = new ProgressBarView( activity );
		loadingView = new LoadingView( activity );
	}

	protected void layoutViews()
	{
		// The WebView is added first. RelativeLayout draws later children on top, so the bar and
		// the loading view overlay the page.
		LayoutParams webViewLayoutParams = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
		addView( webView, webViewLayoutParams );

		LayoutParams topBarLayoutParams = new LayoutParams( LayoutParams.FILL_PARENT, screenMetrics.scale( 8 ) );
		topBarLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_TOP );
		LayoutParams loadingLayoutParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		loadingLayoutParams.addRule( RelativeLayout.CENTER_IN_PARENT );
		addView( topBar, topBarLayoutParams );
		// Both overlays stay hidden until setTopBarVisible or showLoading shows them.
		topBar.setVisibility( GONE );
		addView( loadingView, loadingLayoutParams );
		loadingView.setVisibility( GONE );
	}

	protected void setupWebView()

	{

		WebView.enablePlatformNotifications();

		webView.setScrollBarStyle( WebView.SCROLLBARS_OUTSIDE_OVERLAY );

		setupWebSettings();

		setupWebViewClient();

		setupWebChromeClient();

		setupDownloadListener();

		try
		{

			// Below API 17 every public method of the bridge, reflection included, is open to the page.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				JsInterface jsInterface = new JsInterface( this.activity, this, this.webView );

				// The page reaches the bridge as youmisdk, the name the fallback page's script
				// calls.
				this.webView.addJavascriptInterface( jsInterface, "youmisdk" );
			}

		}
		catch (Throwable e)
		{
		}

	}

	protected void setupDownloadListener()
	{
		try
		{
			if (webView != null)
			{
				webView.setDownloadListener( new WebDownloadListener( this ) );
			}
		}
		catch (Throwable e)
		{
		}
	}

	protected void setupWebSettings()
	{
		try
		{
			WebSettings settings = webView.getSettings();
			// Cached resources are used even when stale, and the network is used only when they
			// are missing. The weekly clear in releaseResources is what lets pages change.
			settings.setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK );
			settings.setAllowFileAccess( true );
			settings.setJavaScriptEnabled( true );
			settings.setJavaScriptCanOpenWindowsAutomatically( true );
			settings.setSupportZoom( true );
			settings.setBuiltInZoomControls( true );
			settings.setLightTouchEnabled( true );
			settings.setSavePassword( true );
		}
		catch (Throwable e)
		{
		}
	}

	protected void setupWebViewClient()
	{
		try
		{
			webView.setWebViewClient( new OffersWebViewClient( this ) );
		}
		catch (Throwable e)
		{
		}
	}

	protected void setupWebChromeClient()
	{
		try
		{
			webView.setWebChromeClient( new OffersWebChromeClient( this ) );
		}
		catch (Throwable e)
		{
		}
	}

	@Override
	public boolean onBackPressed()
	{
		try
		{
			// Returning false hands BACK to the activity. True is returned only when the WebView
			// had history and went back.
			if (webView == null)
			{
				return false;
			}
			else if (!webView.canGoBack())
			{
				return false;
			}
			else
			{
				webView.goBack();
				return true;
			}
		}
		catch (Throwable e)
		{
			return false;
		}
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onPause()
	{
	}

	protected void showLoading( boolean showLoading )
	{

		try
		{
			if (this.loadingView != null)
			{
				if (showLoading)
				{
					this.loadingView.setVisibility( VISIBLE );
					// Brought to front so the loading view sits above both the page and the top
					// bar.
					this.loadingView.bringToFront();
				}
				else
				{
					this.loadingView.setVisibility( GONE );
				}
			}
		}
		catch (Throwable e)
		{

		}

	}

	protected void setTopBarVisible( boolean isShow )
	{

		try
		{
			if (isShow)
			{
				try
				{
					if (topBar != null)
					{
						// Bringing the bar to front only when its visibility changes keeps
						// repeated show calls from reordering the children.
						if (topBar.getVisibility() != VISIBLE)
						{
							topBar.setVisibility( VISIBLE );
							topBar.bringToFront();
						}
					}
				}
				catch (Throwable e)
				{
				}
			}
			else
			{
				try
				{
					if (topBar != null)
					{
						if (topBar.getVisibility() == VISIBLE)
						{
							topBar.setVisibility( GONE );
							// Hiding also calls resetProgress, so the next show starts from a
							// reset bar.
							topBar.resetProgress();
						}
					}
				}
				catch (Throwable e)
				{
				}
			}
		}
		catch (Throwable e)
		{

		}
	}

	protected void reloadOffer()
	{

		try
		{
			// Reloading needs an existing result; unlike loadOffer, it never starts
			// initialization.
			if (initResult == null)
			{
				return;
			}

			openOfferUrl();
		}
		catch (Throwable e)
		{
		}
	}

	protected void loadOffer()
	{

		try
		{
			// A held result takes priority over requestType: once initResult is set, switching
			// type through loadOfferOfType still opens the held URL.
			if (initResult != null)
			{
				openOfferUrl();
			}
			else
			{
				// Results are cached per request type. Only on a miss is OffersInitTask run on the
				// thread pool, and the loading view stays up until onInitSuccess or onInitFailed
				// hides it.
				initResult = InitResult.getCached( requestType );

				if (initResult != null)
				{
					openOfferUrl();
				}
				else
				{
					new OffersInitTask( activity, this, requestType ).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
					showLoading(true );
				}
			}
		}
		catch (Throwable e)
		{
		}
	}

	protected void loadOfferOfType( int requestType )
	{

		try
		{
			// The type must be stored before loadOffer runs, because loadOffer reads it for the
			// lookup and the task.
			this.requestType = requestType;
			loadOffer();
		}
		catch (Throwable e)
		{
		}
	}

	protected void openOfferUrl()
	{

		try
		{

			// Needs a non-null initResult; a null one throws here and the catch drops the call.
			String url = initResult.getUrl();

			webView.loadUrl( url );

		}
		catch (Throwable e)
		{
		}

	}

	void postLoadUrl( String cmd )
	{

		try
		{
			if (this.webView != null && cmd != null)
			{
				// View.post queues the load on the UI thread, where WebView calls must run,
				// whatever thread the event arrived on.
				this.post( new UrlLoader( this.webView, cmd ) );
			}
		}
		catch (Exception e)
		{
		}

	}

	InitResult getInitResult()
	{
		return initResult;
	}

	// Builds the fallback page; its two links report back through the "youmisdk" bridge.
	protected String buildErrorPage( int type )
	{
		final StringBuilder sb = new StringBuilder();

		try
		{

			// Both link parameters stay "#" if their JSON cannot be built.
			String refreshParams = "#";

			String backParams = "#";

			try
			{

				JSONObject json = new JSONObject();

				// Type 0, the one onInitFailed passes, gives the refresh link action 102; any
				// other type gives 100. The back link is always 101, and both carry the request id
				// as b.
				if (type == 0)
				{
					json.put( "a", 102 );
				}
				else
				{
					json.put( "a", 100 );
				}

				json.put( "b", SessionPrefs.getRequestId() );

				refreshParams = json.toString();
			}
			catch (Throwable e)
			{
			}

			try
			{
				JSONObject json = new JSONObject();

				json.put( "a", 101 );

				json.put( "b", SessionPrefs.getRequestId() );

				backParams = json.toString();
			}
			catch (Throwable e)
			{
			}

			sb.append( "<html>" );
			sb.append( "<head>" );
			sb.append( "<script type='text/javascript'>" );
			// The JSON text is pasted in as a JavaScript object literal, and JSON.stringify turns
			// it back into a string for youmisdk.a. For example, erropt(1) sends the back object
			// as text.
			sb.append( "function erropt(opt)" )
					.append( "{" )
					.append( "var v=0; " )
					.append( "if(opt==0){" )
					.append( "v=JSON.stringify( " ).append( refreshParams ).append( ");" )
					.append( "}else{" )
					.append( "v=JSON.stringify(" ).append( backParams ).append( ");" )
					.append( "}" );

			sb.append( "youmisdk" );
			sb.append( ".a(v);" );

			sb.append( "return false;" )
					.append( "}" );

			sb.append( "</script>" )
					.append( "</head>" );

			sb.append( "<body>" )
					.append( "<br/>" )
					.append( "<h5>" )
					.append( PageText.getErrorMessage() )
					.append( "</h5>" )
					.append( "<a href='#' onclick='erropt(0)'>" )
					.append( PageText.getRefreshText() )
					.append( "</a>" )
					.append( "&nbsp;&nbsp;&nbsp;" )
					.append( "<a href='#' onclick='erropt(1)'>" )
					.append( PageText.getBackText() )
					.append( "</a> " );

			sb.append( "</body>" );

			sb.append( "</html>" );

		}
		catch (Throwable e)
		{
		}
		return sb.toString();

	}

	void showError()
	{
		try
		{
			post( new ShowErrorRunnable( this ) );
		}
		catch (Throwable e)
		{

		}
	}

	void hideError()
	{
		try
		{
			post( new HideErrorRunnable( this ) );
		}
		catch (Throwable e)
		{

		}
	}

	@SuppressWarnings( "unused" )
	@Override
	public void onProgress( Context context, int offerId, String text, int percent, int speed )
	{
		try
		{
			// Only offers whose download was started with a page callback, kept by
			// ListenerBroadcaster under the offer id, are reported. Events for all other offers
			// are ignored.
			String functionName = ListenerBroadcaster.getJsCallback( offerId );

			if (functionName != null)
			{

				if (this.webView != null)
				{
					// Reports the status code to the page's script handler
					JSONObject json = new JSONObject();
					json.put( "a", offerId );
					// Status 2 means progress, with c as the percent and d as the speed. With
					// callback cb, offer 7 at 40% and speed 120 posts a command like
					// javascript:cb({"a":7,"b":2,"c":40,"d":120});
					json.put( "b", 2 );
					json.put( "c", percent );
					json.put( "d", speed );
					String params = json.toString();
					StringBuilder command = new StringBuilder( 100 );
					command.append( "javascript:" );
					command.append( functionName ).append( "(" ).append( params ).append( ");" );
					postLoadUrl( command.toString() );
				}

			}

		}
		catch (Throwable e)
		{

		}

	}

	@Override
	public void onFileCached( Context context, int offerId, File file, boolean internal )
	{
		try
		{
			String functionName = ListenerBroadcaster.getJsCallback( offerId );

			if (functionName != null)
			{
				if (this.webView != null)
				{
					JSONObject json = new JSONObject();
					json.put( "a", offerId );
					// Status 1 is also what onFileDownloaded and onFileReady send, so the page
					// gets the same code for a cached file and a freshly downloaded one.
					json.put( "b", 1 );
					String params = json.toString();
					StringBuilder command = new StringBuilder( 100 );
					command.append( "javascript:" );
					command.append( functionName ).append( "(" ).append( params ).append( ");" );
					postLoadUrl( command.toString() );
				}
			}
		}
		catch (Throwable e)
		{

		}
	}

	@Override
	public void onDownloadFailed( Context context, int offerId, String title, String message )
	{
		try
		{
			String functionName = ListenerBroadcaster.getJsCallback( offerId );

			if (functionName != null)
			{
				if (this.webView != null)
				{
					JSONObject json = new JSONObject();
					json.put( "a", offerId );
					// Status 0 means failure, with the message sent as e.
					json.put( "b", 0 );
					json.put( "e", message );
					String params = json.toString();
					StringBuilder command = new StringBuilder( 100 );
					command.append( "javascript:" );
					command.append( functionName ).append( "(" ).append( params ).append( ");" );
					postLoadUrl( command.toString() );
				}
			}
		}
		catch (Throwable e)
		{

		}
	}

	/**
	 * Start and busy events are not passed on to the page.
	 */
	@Override
	public void onDownloadStarted( Context context, int offerId )
	{

	}

	@Override
	public void onDownloadBusy( Context context, int offerId )
	{

	}

	@Override
	public void onFileDownloaded( Context context, int offerId, File file, boolean internal )
	{
		try
		{
			String functionName = ListenerBroadcaster.getJsCallback( offerId );

			if (functionName != null)
			{
				if (this.webView != null)
				{
					JSONObject json = new JSONObject();
					json.put( "a", offerId );
					json.put( "b", 1 );
					String params = json.toString();
					StringBuilder command = new StringBuilder( 100 );
					command.append( "javascript:" );
					command.append( functionName ).append( "(" ).append( params ).append( ");" );
					postLoadUrl( command.toString() );
				}
			}
		}
		catch (Throwable e)
		{

		}
	}

	@Override
	public void onPackageInstalled( Context context, int offerId )
	{
		try
		{
			String functionName = ListenerBroadcaster.getJsCallback( offerId );

			if (functionName != null)
			{
				if (this.webView != null)
				{
					JSONObject json = new JSONObject();
					json.put( "a", offerId );
					// Status 3 here means installed. The OfferManager handlers below reuse 3 for
					// video prepared, but they look up callbacks in a different registry.
					json.put( "b", 3 );
					String params = json.toString();
					StringBuilder command = new StringBuilder( 100 );
					command.append( "javascript:" );
					command.append( functionName ).append( "(" ).append( params ).append( ");" );
					postLoadUrl( command.toString() );
				}
			}
		}
		catch (Throwable e)
		{

		}
	}

	@Override
	public void releaseResources()
	{

		try
		{
			// Unregistering comes first, so no later event posts a script into the WebView
			// destroyed below.
			ListenerBroadcaster.removeListener( this );
		}
		catch (Throwable e)
		{

		}

		try
		{
			OfferManager.removeListener( this );
		}
		catch (Throwable e)
		{

		}

		try
		{
			YoumiPointsManager.startPointsTask( activity, PointsConfig.getInstance() );
		}
		catch (Throwable e)
		{

		}

		// The WebView cache is cleared at most once every seven days
		try
		{
			if (webView != null)
			{
				long lastTime = SessionPrefs.getLastTime( activity );

				long now = System.currentTimeMillis();

				// For example, a clear 8 days ago gives 8 × 86,400,000 = 691,200,000 ms, which
				// exceeds WEEK_IN_MILLIS (604,800,000). The new time is stored and the cache is
				// cleared, whether or not setLastTime reports success.
				if ((now - lastTime) > DateUtils.WEEK_IN_MILLIS)
				{
					if (SessionPrefs.setLastTime( activity, now ))
					{

					}

					webView.clearCache( true );
				}

			}
		}
		catch (Throwable e)
		{

		}

		try
		{
			if (this.webView != null)
			{
				this.webView.destroy();
			}
			// With these fields nulled, the null checks in postLoadUrl and the event handlers skip
			// the released view.
			this.webView = null;
			this.topBar = null;
			this.loadingView = null;
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public boolean onVolumeUpPressed()
	{
		// False passes both volume keys back to the activity.
		return false;
	}

	@Override
	public boolean onVolumeDownPressed()
	{
		return false;
	}

	@SuppressWarnings( "unused" )
	@Override
	public void onTaskProgress( Context context, int offerId, String text, int percent, int speed )
	{
		try
		{
			// Task and video events use callbacks registered with OfferManager, not with
			// ListenerBroadcaster.
			String functionName = OfferManager.getJsCallback( offerId );

			if (functionName != null)
			{

				if (this.webView != null)
				{
					JSONObject json = new JSONObject();
					json.put( "a", offerId );
					json.put( "b", 2 );
					json.put( "c", percent );
					json.put( "d", speed );
					String params = json.toString();
					StringBuilder command = new StringBuilder( 100 );
					command.append( "javascript:" );
					command.append( functionName ).append( "(" ).append( params ).append( ");" );
					postLoadUrl( command.toString() );
				}

			}

		}
		catch (Throwable e)
		{

		}
	}

	@Override
	public void onFileReady( Context context, int offerId, File file, boolean internal, String slotId, String version, boolean withSound )
	{
		try
		{
			String functionName = OfferManager.getJsCallback( offerId );

			if (functionName != null)
			{
				if (this.webView != null)
				{
					JSONObject json = new JSONObject();
					json.put( "a", offerId );
					json.put( "b", 1 );
					String params = json.toString();
					StringBuilder command = new StringBuilder( 100 );
					command.append( "javascript:" );
					command.append( functionName ).append( "(" ).append( params ).append( ");" );
					postLoadUrl( command.toString() );
				}
			}
		}
		catch (Throwable e)
		{

		}
	}

	@Override
	public void onTaskFailed( Context context, int offerId, String title, String message )
	{

		try
		{
			String functionName = OfferManager.getJsCallback( offerId );

			if (functionName != null)
			{
				if (this.webView != null)
				{
					JSONObject json = new JSONObject();
					json.put( "a", offerId );
					json.put( "b", 0 );
					json.put( "e", message );
					String params = json.toString();
					StringBuilder command = new StringBuilder( 100 );
					command.append( "javascript:" );
					command.append( functionName ).append( "(" ).append( params ).append( ");" );
					postLoadUrl( command.toString() );
				}
			}
		}
		catch (Throwable e)
		{

		}
	}

	@Override
	public void onTaskStarted( Context context, int offerId )
	{

	}

	@Override
	public void onTaskBusy( Context context, int offerId )
	{

	}

	@Override
	public void onVideoCompleted( Context context, int offerId, String slotId, String version )
	{

		try
		{
			String functionName = OfferManager.getJsCallback( offerId );

			if (functionName != null)
			{
				if (this.webView != null)
				{
					JSONObject json = new JSONObject();
					json.put( "a", offerId );
					// Video statuses sent to the page: 5 for completed, 4 for error, 3 for
					// prepared.
					json.put( "b", 5 );
					String params = json.toString();
					StringBuilder command = new StringBuilder( 100 );
					command.append( "javascript:" );
					command.append( functionName ).append( "(" ).append( params ).append( ");" );
					postLoadUrl( command.toString() );
				}
			}
		}
		catch (Throwable e)
		{

		}

	}

	@Override
	public void onVideoError( Context context, int offerId )
	{

		try
		{
			String functionName = OfferManager.getJsCallback( offerId );

			if (functionName != null)
			{
				if (this.webView != null)
				{
					JSONObject json = new JSONObject();
					json.put( "a", offerId );
					json.put( "b", 4 );
					String params = json.toString();
					StringBuilder command = new StringBuilder( 100 );
					command.append( "javascript:" );
					command.append( functionName ).append( "(" ).append( params ).append( ");" );
					postLoadUrl( command.toString() );

				}
			}
		}
		catch (Throwable e)
		{

		}

	}

	@Override
	public void onVideoPrepared( Context context, int offerId )
	{
		try
		{
			String functionName = OfferManager.getJsCallback( offerId );

			if (functionName != null)
			{
				if (this.webView != null)
				{
					JSONObject json = new JSONObject();
					json.put( "a", offerId );
					json.put( "b", 3 );
					String params = json.toString();
					StringBuilder command = new StringBuilder( 100 );
					command.append( "javascript:" );
					command.append( functionName ).append( "(" ).append( params ).append( ");" );
					postLoadUrl( command.toString() );
				}
			}
		}
		catch (Throwable e)
		{

		}
	}

	@Override
	public void onInitSuccess( Context context, InitResult result )
	{
		try
		{
			Logger.info( "初始化成功!" );
		}
		catch (Throwable e)
		{
		}

		// Loading is hidden before any check, so it never stays up once init has ended.
		showLoading(false );

		try
		{
			// A null result leaves initResult as it was and opens nothing.
			if (result == null)
			{
				return;
			}

			this.initResult = result;

			openOfferUrl();
		}
		catch (Throwable e)
		{
		}
	}

	@Override
	public void onInitFailed()
	{

		try
		{
			Logger.error( "初始化失败!" );
		}
		catch (Throwable e)
		{
		}

		showLoading(false );

		try
		{

			// A null base URL loads the page as data; its links call the bridge instead of
			// navigating.
			String data = buildErrorPage( 0 );

			webView.loadDataWithBaseURL( null, data, "text/html", "UTF-8", null );

		}
		catch (Throwable e)
		{
		}
	}

}
