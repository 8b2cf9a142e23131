package net.youmi.android;

/**
 * 用于声明实例级别的变量
 */
class AdHolder
{

	/**
	 * 广告请求器
	 */
	private AdRequester requester;

	AdHolder(InstanceHolder holder)
	{
		super();
	}

	/**
	 * Drops the requester, so the next getRequester creates a new one.
	 */
	void reset()
	{
		requester = null;
	}

	/**
	 * Created on first use and then reused. Not synchronized.
	 */
	AdRequester getRequester()
	{
		if (requester == null)
		{
			requester = new AdRequester(this);
		}

		return requester;
	}
}
