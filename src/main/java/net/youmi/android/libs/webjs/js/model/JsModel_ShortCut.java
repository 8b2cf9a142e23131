/*
 * Holds what a page supplies to create a desktop shortcut: the target url, title, icon url,
 * callback function and page, and the component's package and activity names. Callers fill it
 * through the setters and call isParamOk before using it; only the title starts with a value, so
 * every other getter returns null until its setter gets a non-empty string.
 */
package net.youmi.android.libs.webjs.js.model;

import net.youmi.android.libs.common.basic.Basic_StringUtil;

/**
 * Parameters for creating a desktop shortcut. Setters store empty strings as null, and only the
 * url is required.
 */
public class JsModel_ShortCut {

	/**
	 * 创建桌面快捷方式的标题,默认是"网页快捷方式"
	 */
	private String mTitle = "网页快捷方式";

	public String getTitle() {
		return this.mTitle;
	}

	/**
	 * A null or empty title keeps the current title rather than clearing it. An unset title stays
	 * at the default.
	 */
	public void setTitle(String title) {
		// If the helper throws, the catch falls through and the argument is stored exactly as it
		// was passed.
		try {
			title = Basic_StringUtil.getNotEmptyStringElseReturnNull(title);
			if (title == null) {
				return;
			}
		} catch (Throwable e) {
		}
		this.mTitle = title;
	}

	/**
	 * 桌面快捷方式的跳转url,这个是必填项
	 */
	private String mUrl;

	public String getUrl() {
		return this.mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = Basic_StringUtil.getNotEmptyStringElseReturnNull(url);
	}

	private String mIconUrl;

	public String getIconUrl() {
		return this.mIconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.mIconUrl = Basic_StringUtil.getNotEmptyStringElseReturnNull(iconUrl);
	}

	private String mCallBackFunction;

	public String getCallBackFunction() {
		return this.mCallBackFunction;
	}

	public void setCallBackFunction(String callBackFunction) {
		callBackFunction = Basic_StringUtil.getNotEmptyStringElseReturnNull(callBackFunction);
		this.mCallBackFunction = callBackFunction;
	}

	private String mComponentActivityName;

	public String getComponentActivityName() {
		return this.mComponentActivityName;
	}

	public void setComponentActivityName(String componentActivityName) {
		componentActivityName = Basic_StringUtil
				.getNotEmptyStringElseReturnNull(componentActivityName);
		this.mComponentActivityName = componentActivityName;
	}

	private String mComponentPackageName;

	public String getComponentPackageName() {
		return this.mComponentPackageName;
	}

	public void setComponentPackageName(String componentPackageName) {
		componentPackageName = Basic_StringUtil
				.getNotEmptyStringElseReturnNull(componentPackageName);
		this.mComponentPackageName = componentPackageName;
	}

	private String mReceiveCallBackPageUrl;

	public String getReceiveCallBackPageUrl() {
		return this.mReceiveCallBackPageUrl;
	}

	public void setReceiveCallBackPageUrl(String receiveCallBackPageUrl) {
		receiveCallBackPageUrl = Basic_StringUtil
				.getNotEmptyStringElseReturnNull(receiveCallBackPageUrl);
		this.mReceiveCallBackPageUrl = receiveCallBackPageUrl;
	}

	/**
	 * 判断必选参数是否正确
	 */
	public boolean isParamOk() {
		if (this.mUrl == null) {
			return false;
		}

		if (this.mUrl.length() > 0) {
			return true;
		}

		return false;
	}

}
