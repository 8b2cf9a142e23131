package net.youmi.android;

/**
 * 用于声明实例级别的变量
 */
class AdHolder
{

	/**
	 * 广告请求器
	 */
	private AdRequester ad;

	AdHolder(InstanceHolder holder)
	{
		super();
	}

	/**
	 * Drops the requester, so the next getAd creates a new one.
	 */
	void reset()
	{
		ad = null;
	}

	/**
	 * Created on first use and then reused. Not synchronized.
	 */
	AdRequester getAd()
	{
		if (ad == null)
		{
			ad = new AdRequester(this);
		}

		return ad;
	}
}
