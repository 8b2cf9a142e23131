/*
 * Identifies a JavaScript callback by the page url that receives it and the function name to call,
 * with a request code carried alongside. Each constructor computes the hash once from those two
 * strings and stores it. equals compares the same two strings, so equal items always share a hash.
 * The request code takes part in neither, so setRequestCode can change it while the item sits in a
 * hash-based collection.
 */
package net.youmi.android.libs.webjs.js.model;

import android.text.TextUtils;

import net.youmi.android.libs.common.basic.Basic_StringUtil;
import net.youmi.android.libs.common.coder.Coder_Md5;

public class JsModel_CallBack_Item {

	public JsModel_CallBack_Item(long requestCode, String receiveCallBack_PageUrl,
			String callBackFunctionName) {
		this.mRequestCode = requestCode;
		this.setReceiveCallBack_PageUrl(receiveCallBack_PageUrl);
		this.setCallBackFunctionName(callBackFunctionName);
		computHashCode();
	}

	/**
	 * The request code stays at its default of 0.
	 */
	public JsModel_CallBack_Item(String receiveCallBack_PageUrl, String callBackFunctionName) {
		this.setReceiveCallBack_PageUrl(receiveCallBack_PageUrl);
		this.setCallBackFunctionName(callBackFunctionName);
		computHashCode();
	}

	/**
	 * The fixed prefix keeps the md5 input non-empty even when both parts are null. The identity
	 * hash is md5(prefix + url + name), reduced to an int by String.hashCode.
	 */
	private void computHashCode() {
		// 首先要保证不为空
		String code = "u0h1WrllOLGt_";

		if (this.mReceiveCallBack_PageUrl != null) {
			code += this.mReceiveCallBack_PageUrl;
		}

		if (this.mCallBackFunctionName != null) {
			code += this.mCallBackFunctionName;
		}

		code = Coder_Md5.md5(code);
		this.mThisHashCode = code.hashCode();

		// Validity needs both parts, but the hash is computed even when either is null, so
		// incomplete items can still be compared and stored.
		if (this.mReceiveCallBack_PageUrl != null && this.mCallBackFunctionName != null) {
			this.mIsOk = true;
		} else {
			this.mIsOk = false;
		}
	}

	private boolean mIsOk = false;

	private String mReceiveCallBack_PageUrl;

	public String getReceiveCallBack_PageUrl() {
		return mReceiveCallBack_PageUrl;
	}

	private int mThisHashCode;

	private long mRequestCode;

	private String mCallBackFunctionName;

	public long getRequestCode() {
		return mRequestCode;
	}

	private void setReceiveCallBack_PageUrl(String url) {
		this.mReceiveCallBack_PageUrl = Basic_StringUtil.getNotEmptyStringElseReturnNull(url);
	}

	public String getCallBackFunctionName() {
		return this.mCallBackFunctionName;
	}

	public void setRequestCode(long requestCode) {
		this.mRequestCode = requestCode;
	}

	private void setCallBackFunctionName(String name) {
		this.mCallBackFunctionName = Basic_StringUtil.getNotEmptyStringElseReturnNull(name);
	}

	public boolean isParamOk() {
		return this.mIsOk;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (!(o instanceof JsModel_CallBack_Item)) {
			return false;
		}
		try {
			// TextUtils.equals treats two nulls as equal, so two items with both parts missing
			// compare equal.
			JsModel_CallBack_Item ci = (JsModel_CallBack_Item) o;
			// Two items are equal when their page urls and function names match.
			if (TextUtils.equals(ci.mReceiveCallBack_PageUrl, this.mReceiveCallBack_PageUrl)
					&& TextUtils.equals(ci.mCallBackFunctionName, this.mCallBackFunctionName)) {
				return true;
			} else {
				return false;
			}
		} catch (Throwable e) {
		}
		return super.equals(o);

	}

	@Override
	public int hashCode() {
		// Returns the value fixed at construction; the private setters are called only from the
		// constructors, so url and name cannot change it later.
		return this.mThisHashCode;
	}

}
