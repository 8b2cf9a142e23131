/*
 * Plain holder for one downloadable entry, extending AdDataBase. DetailViewBuilder shows its title
 * and subtitle as one tappable line; the tap opens targetUrl, and LinkClickListener reports
 * trackingId for the click.
 */
package net.youmi.android;

/**
 * 广告内容项。
 * 
 * 此类中保存标题，摘要，目标网址以及跟踪ID。
 */
final class ContentItem extends AdDataBase
{
	/**
	 * 标题。
	 * 
	 * 摘要。
	 * 
	 * 目标网址。
	 */
	private String title;

	private String subtitle;

	private String targetUrl;

	private String trackingId;

	final void setTrackingId(String trackingId)
	{
		this.trackingId = trackingId;
	}

	final String getTrackingId()
	{
		return trackingId;
	}

	final void setTargetUrl(String url)
	{
		targetUrl = url;
	}

	final String getTargetUrl()
	{
		return targetUrl;
	}

	final void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	final String getSubtitle()
	{
		return subtitle;
	}

	final void setTitle(String title)
	{
		this.title = title;
	}

	final String getTitle()
	{
		return title;
	}
}
