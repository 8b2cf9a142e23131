/*
 * Holds four independent, optional strings for one contact entry. DetailViewBuilder shows each
 * non-null field as its own labelled row, so a null field hides its row, while an empty string
 * still produces a row with blank text.
 */
package net.youmi.android;

/**
 * 广告内容信息类。
 * 
 * 其中包括名字，描述，电话和地址。
 */
final class ContentInfo
{
	/**
	 * 名字。
	 * 
	 * 电话。
	 * 
	 * 地址。
	 * 
	 * 描述。
	 */
	private String name;

	private String phone;

	private String address;

	private String description;

	/**
	 * 设置名字。
	 */
	final void setName(String name)
	{
		this.name = name;
	}

	/**
	 * 取得名字。
	 */
	final String getName()
	{
		return name;
	}

	/**
	 * 设置电话。
	 */
	final void setPhone(String phone)
	{
		this.phone = phone;
	}

	/**
	 * 取得电话。
	 */
	final String getPhone()
	{
		return phone;
	}

	/**
	 * 设置地址。
	 */
	final void setAddress(String address)
	{
		this.address = address;
	}

	/**
	 * 取得地址。
	 */
	final String getAddress()
	{
		return address;
	}

	/**
	 * 设置描述。
	 */
	final void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * 取得描述。
	 */
	final String getDescription()
	{
		return description;
	}
}
