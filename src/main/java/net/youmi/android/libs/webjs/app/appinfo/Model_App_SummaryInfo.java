/*
 * Holds an app's summary for display: its name, package name, icon link, slogan, an app pub ID, a
 * mark value and an update time in seconds. Every setter but one stores its value as given.
 * setPackageName ignores empty input.
 */
package net.youmi.android.libs.webjs.app.appinfo;

import net.youmi.android.libs.common.basic.Basic_StringUtil;

public final class Model_App_SummaryInfo {

	/**
	 * 获取本条数据最后一次更新时间
	 */
	public long getUpdateTime_s() {
		return mUpdateTime_s;
	}

	public void setUpdateTime_s(long updateTime_s) {
		this.mUpdateTime_s = updateTime_s;
	}

	// 更新时间
	private long mUpdateTime_s = 0L;

	/**
	 * 获取应用名称
	 */
	public String getAppName() {
		return mAppName;
	}

	/**
	 * 设置应用名称
	 */
	public void setAppName(String appName) {
		this.mAppName = appName;
	}

	/**
	 * 获取应用包名
	 */
	public String getPackageName() {
		return mPackageName;
	}

	/**
	 * 设置应用包名，空字符串将被忽略
	 */
	public void setPackageName(String packageName) {
		// Blank input never clears a package name already set. Null, or anything the helper maps
		// to null, leaves mPackageName unchanged. Only a usable value replaces it.
		try {
			packageName = Basic_StringUtil
					.getNotEmptyStringElseReturnNull(packageName);
			if (packageName != null) {
				mPackageName = packageName;
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * 获取应用图标地址
	 */
	public String getIconUrl() {
		return mIconUrl;
	}

	/**
	 * 设置应用图标地址
	 */
	public void setIconUrl(String iconUrl) {
		this.mIconUrl = iconUrl;
	}

	/**
	 * 获取推荐语
	 */
	public String getSlogan() {
		return mSlogan;
	}

	/**
	 * 设置应用推荐语
	 */
	public void setSlogan(String slogan) {
		this.mSlogan = slogan;
	}

	/**
	 * 应用名称
	 */
	private String mAppName;

	/**
	 * 应用包名
	 */
	private String mPackageName;

	/**
	 * 应用图标地址
	 */
	private String mIconUrl;

	/**
	 * 应用的推荐语
	 */
	private String mSlogan;

	/**
	 * 应用公共摘要ID.
	 */
	private String mAppPubID;

	/**
	 * 获取应用公共摘要ID.
	 */
	public String getAppPubID() {
		return mAppPubID;
	}

	/**
	 * 设置应用公共摘要ID.
	 */
	public void setAppPubID(String appPubID) {
		this.mAppPubID = appPubID;
	}

	/**
	 * This field is public, so callers can change it directly as well as through setCMark.
	 */
	public int mCMark = 0;

	/**
	 * 获取mCMARK标记
	 */
	public int getCMark() {
		return mCMark;
	}

	/**
	 * 设置 mCMARK标记
	 */
	public void setCMark(int mark) {
		mCMark = mark;
	}

	@Override
	public String toString() {
		try {

			// mCMark is left out of this text.
			return String
					.format("AppName:[%s],AppPubID:[%s],PakcageName:[%s],IconUrl:[%s],Slogan:[%s],Update:[%d]",
							mAppName, mAppPubID, mPackageName, mIconUrl,
							mSlogan, mUpdateTime_s);
		} catch (Throwable e) {

		}

		return super.toString();
	}
}
