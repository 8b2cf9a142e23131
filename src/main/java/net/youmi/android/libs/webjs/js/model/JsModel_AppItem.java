/*
 * Holds the data of one JS download request: the app's info and the choices for what happens
 * around download and install, such as alert texts, required experience time, launching after
 * install with a URI, and shortcut creation. It is a plain mutable holder with no logic: setters
 * store their argument as given, getters return the stored reference or value, and no field is
 * checked against another.
 */
package net.youmi.android.libs.webjs.js.model;

import net.youmi.android.libs.webjs.app.appinfo.Model_AppInfo;

/**
 * 一次JS下载请求（5_2）的应用数据：应用信息，以及下载、安装、启动的选项。
 */
public class JsModel_AppItem {

	/**
	 * 应用信息
	 */
	private Model_AppInfo mAppInfo;

	/**
	 * 广告效果来源
	 */
	private int mSourceProductID = -1;

	/**
	 * 安装成功后、启动前的提示文案
	 */
	private String mAlertTipsAfterInstall_BeforeStart;

	/**
	 * 下载成功后、安装前的提示文案
	 */
	private String mAlertTipsBeforeInstall;

	/**
	 * 要求的体验时长（毫秒）
	 */
	private long mRequiredExperienceTime_ms = 0L;

	/**
	 * 附加参数
	 */
	private String mParams;

	/**
	 * 安装后是否启动
	 */
	private boolean mIsStartAfterInstall = false;

	/**
	 * 安装后启动用的uri
	 */
	private String mStartUriAfterInstall;

	/**
	 * 安装后是否创建桌面快捷方式
	 */
	private boolean mIsCreateShortCut_AfterInstall = false;

	/**
	 * 渠道参数，可能为null
	 */
	private JsModel_AppItem_GwParam mGwParam;

	public Model_AppInfo getAppInfo() {
		return mAppInfo;
	}

	/**
	 * No null check, so getAppInfo returns null until this is called, or after a null is passed.
	 */
	public void setAppInfo(Model_AppInfo appInfo) {
		mAppInfo = appInfo;
	}

	/**
	 * Stored without checks; until this is called the field keeps -1.
	 */
	public void setSourceProductID(int sourceProductID) {
		mSourceProductID = sourceProductID;
	}

	public String getAlertTipsAfterInstall_BeforeStart() {
		return mAlertTipsAfterInstall_BeforeStart;
	}

	public void setAlertTipsAfterInstall_BeforeStart(String alertTips) {
		mAlertTipsAfterInstall_BeforeStart = alertTips;
	}

	public String getAlertTipsBeforeInstall() {
		return mAlertTipsBeforeInstall;
	}

	public void setAlertTipsBeforeInstall(String alertTips) {
		mAlertTipsBeforeInstall = alertTips;
	}

	/**
	 * Returns 0 until a value is set; negative values are kept as given.
	 */
	public long getRequiredExperienceTime_ms() {
		return mRequiredExperienceTime_ms;
	}

	public void setRequiredExperienceTime_ms(long requiredExperienceTime_ms) {
		mRequiredExperienceTime_ms = requiredExperienceTime_ms;
	}

	public void setParams(String params) {
		mParams = params;
	}

	public boolean isStartAfterInstall() {
		return mIsStartAfterInstall;
	}

	/**
	 * Sets only the flag; the URI set by setStartUriAfterInstall is stored separately, and neither
	 * setter requires the other.
	 */
	public void setStartAfterInstall(boolean isStartAfterInstall) {
		mIsStartAfterInstall = isStartAfterInstall;
	}

	public String getStartUriAfterInstall() {
		return mStartUriAfterInstall;
	}

	public void setStartUriAfterInstall(String startUriAfterInstall) {
		mStartUriAfterInstall = startUriAfterInstall;
	}

	public boolean isCreateShortCut_AfterInstall() {
		return mIsCreateShortCut_AfterInstall;
	}

	public void setIsCreateShortCut_AfterInstall(boolean isCreateShortCut_AfterInstall) {
		mIsCreateShortCut_AfterInstall = isCreateShortCut_AfterInstall;
	}

	public JsModel_AppItem_GwParam getGwParam() {
		return mGwParam;
	}

	public void setGwParam(JsModel_AppItem_GwParam gwParam) {
		mGwParam = gwParam;
	}

}
