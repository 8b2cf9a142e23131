/*
 * Banner view for ads. Each constructor numbers the instance, creates a Handler on the
 * constructing thread and runs initAttributes, which sizes the banner from the screen, reads
 * colors from XML attributes and adds an AdLayout child. Attaching starts a daemon RefreshRunnable
 * thread and sets attached; detaching calls onDestroy, which clears attached and releases the
 * layout. AdManager pushes ads in through displayAd and reports load results through ConnectFaild
 * and OnAdLoad to the AdListener.
 */
package net.youmi.android;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 广告条视图
 */
public class AdView extends RelativeLayout
{

	/**
	 * 获取背景透明色参数，默认完全不透明
	 */
	public static final int DEFAULT_BACKGROUND_TRANS = 255;

	/**
	 * 获取背景颜色参数，默认黑色
	 */
	public static final int DEFAULT_BACKGROUND_COLOR = 0xff000000;

	/**
	 * 获取字体颜色参数，默认白色
	 */
	public static final int DEFAULT_TEXT_COLOR = 0xffffffff;
	
	
	/**
	 * Source of instanceId; each constructor takes the current value and increments it.
	 */
	private static long instanceCount = 0;






	
	private int backgroundAlpha = DEFAULT_BACKGROUND_TRANS;

	private int textColor = DEFAULT_TEXT_COLOR;

	private int backgroundColor = DEFAULT_BACKGROUND_COLOR;

	private float textSize = 14;
	
	

	private AdLayout adLayout;

	
	long instanceId;

	private int adHeight = 0;
	private int adWidth = 0;

	private Handler handler = null;

	/**
	 * getRefreshInterval uses this only inside 0 to 300000 exclusive.
	 */
	long refreshInterval = 10000;

	

	private AdListener adListener;

	/**
	 * Id of the ad last passed to the layout; -1 matches no ad at first.
	 */
	private int lastAdId = -1;

	boolean attached = false;

	boolean windowFocused = true;

	public AdView(Context context)
	{
		super(context);

		instanceId = instanceCount++;

		handler = new Handler();

		initAttributes(context, null, DEFAULT_BACKGROUND_COLOR, DEFAULT_TEXT_COLOR, DEFAULT_BACKGROUND_TRANS);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		instanceId = instanceCount++;

		handler = new Handler();

		initAttributes(context, attrs, DEFAULT_BACKGROUND_COLOR, DEFAULT_TEXT_COLOR, DEFAULT_BACKGROUND_TRANS);
	}

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		instanceId = instanceCount++;

		handler = new Handler();

		initAttributes(context, attrs, DEFAULT_BACKGROUND_COLOR, DEFAULT_TEXT_COLOR, DEFAULT_BACKGROUND_TRANS);
	}

	/**
	 * 构造函数,在自定义的部件中实例化广告视图
	 * 
	 * @param context
	 *            activity上下文，即this，非空值
	 * @param backgroundColor
	 *            设置广告背景颜色
	 * @param textColor
	 *            设置广告字体颜色
	 * @param transparent
	 *            设置广告背景透明度
	 */
	public AdView(Context context, int backgroundColor, int textColor, int transparent)
	{

		super(context);

		instanceId = instanceCount++;

		handler = new Handler();

		initAttributes(context, null, backgroundColor, textColor, transparent);

	}

	private void initAttributes(Context context, AttributeSet attrs, int backgroundColor, int textColor,
			int backgroundTransparent)
	{
		// The default width stays in use when reading the real width throws.
		int activeScreenWidth = DecodeKeys.getDefaultScreenWidth();

		try
		{
			activeScreenWidth = DecodeKeys.getScreenWidth(context);

		}
		catch (Exception e)
		{

		}

		adWidth = DecodeKeys.getAdWidth(context);
		
		adHeight = DecodeKeys.getAdHeight(activeScreenWidth);

		int color = textColor;
		int background = backgroundColor;

		int transparent = backgroundTransparent;

		// 如果存在自定义属性，则读取自定义属性
		try
		{
			if (attrs != null)
			{
				// Custom attributes are looked up in the app's own namespace under textColor,
				// backgroundColor and backgroundTransparent.
				String schema = "http://schemas.android.com/apk/res/" + context.getPackageName();

				// 得到颜色属性
				color = attrs.getAttributeUnsignedIntValue(schema, "textColor", DEFAULT_TEXT_COLOR);

				// 得到背景色属性
				background = attrs.getAttributeUnsignedIntValue(schema, "backgroundColor", DEFAULT_BACKGROUND_COLOR);

				// 得到背景透明度属性
				transparent = attrs.getAttributeUnsignedIntValue(schema, "backgroundTransparent",
						DEFAULT_BACKGROUND_TRANS);

				// Alpha is clamped to 0 to 255, so 300 becomes 255.
				if (transparent > 255)
				{
					transparent = 255;
				}

				if (transparent < 0)
				{
					transparent = 0;
				}

			}
		}
		catch (Exception e)
		{
			AdLogger.logError(e.getMessage());
		}

		// Text size derives from the banner height computed above.
		textSize = DecodeKeys.getTextSize(adHeight);

		// 设置字体颜色
		this.textColor = color;

		// 背景颜色
		this.backgroundColor = background;

		backgroundAlpha = transparent;

		// 广告条部件
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				getAdH());

		adLayout = new AdLayout(context, this, handler);

		this.addView(adLayout, lp);

	}

	/**
	 * Example: 10000 is returned as is; 0, negative values or 300000 and above give 15000.
	 */
	final long getRefreshInterval()
	{
		if (refreshInterval > 0 && refreshInterval < 300000L)
		{
			return refreshInterval;
		}

		return 15000L;
	}

	/**
	 * 获取广告高度
	 * 
	 * @return int 获取广告的高度
	 */
	public int getAdH()
	{
		return this.adHeight;
	}

	/**
	 * 获取广告宽度
	 * 
	 * @return int 获取广告的宽度
	 */
	public int getAdW()
	{
		return this.adWidth;
	}
	
	/**
	 * 获取背景颜色参数
	 * 
	 * @return int 背景颜色
	 */
	public int getBackgroundColor()
	{
		return this.backgroundColor;
	}

	/**
	 * 获取背景颜色透明值
	 * 
	 * @return int 背景颜色透明值
	 */
	public int getBackgroundTransparent()
	{
		return this.backgroundAlpha;
	}

	/**
	 * 获取字体颜色参数
	 * 
	 * @return int 字体颜色
	 */
	public int getTextColor()
	{
		return this.textColor;
	}

	/**
	 * 获取字体大小 get text size
	 * 
	 * @return float 字体大小
	 */
	public float getTextSize()
	{
		return textSize;
	}


	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);

		windowFocused = hasWindowFocus;

	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		AdLogger.reserved1();

		// Removing the view from its window releases it through onDestroy.
		onDestroy();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// 将广告视图的布局高度置为 WRAP_CONTENT
		try
		{
			ViewGroup.LayoutParams lp = this.getLayoutParams();

			if (lp != null)
			{
				// The banner's own layout height is forced to WRAP_CONTENT whatever the host set.
				if (lp.height != LayoutParams.WRAP_CONTENT)
				{
					lp.height = LayoutParams.WRAP_CONTENT;
				}
			}
		}
		catch (Exception e)
		{

		}

		try
		{

			attached = true;

			// Each attach starts a new thread; as a daemon it does not keep the process alive.
			Thread refreshThread = new Thread(new RefreshRunnable(this));

			refreshThread.setDaemon(true);

			refreshThread.start();
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 11);
		}
	}

	/**
	 * 在广告条部件不再使用时必须调用
	 */
	public void onDestroy()
	{

		try
		{
			attached = false;

			this.removeAllViews();

			adLayout.release();

			AdLogger.logInfo("AdView destroy");
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 19);
		}

	}

	/**
	 * Skips null or invalid ads and the ad already shown, so repeated pushes of cachedAd do no
	 * layout work.
	 */
	final void displayAd(AdItem ad)
	{
		try
		{
			if (ad == null)
			{
				AdLogger.reserved1();

				return;
			}

			if (!ad.valid)
			{
				AdLogger.reserved1();

				return;
			}

			// 避免广告重复显示，减少底层代码的运算量
			if (ad.getAdId() == lastAdId)
			{
				// 显示的是上一次的广告，不做处理

				AdLogger.reserved1();

				return;
			}

			lastAdId = ad.getAdId();

			adLayout.showContent(ad);

		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 22);
		}
	}


	public void ConnectFaild()
	{
		// The listener callbacks do nothing while no listener is set.
		if (adListener != null)
		{
			adListener.onConnectFailed();
		}

	}

	public void OnAdLoad()
	{
		if (adListener != null)
		{
			adListener.onReceiveAd();
		}

	}

	public void setAdListener(AdListener adListener)
	{
		try
		{
			this.adListener = adListener;
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 25);
		}

	}

	final boolean isAttached()
	{
		return attached;
	}

}
