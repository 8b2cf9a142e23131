/*
 * Holds four string parameters for an app item and checks that three of them are present. It also
 * converts them to and from a compact JSON object keyed "a" to "d". Every setter passes its value
 * through Basic_StringUtil.getNotEmptyStringElseReturnNull before storing it.
 */
package net.youmi.android.libs.webjs.js.model;

import java.util.Locale;

import net.youmi.android.libs.common.basic.Basic_StringUtil;

import org.json.JSONObject;

public class JsModel_AppItem_GwParam {

	private String mGwUrl;
	private String mGwe;
	private String mRsd;
	private String mExtend;

	public String getGwRestUrl() {
		return this.mGwUrl;
	}

	public void setGwUrl(String url) {
		url = Basic_StringUtil.getNotEmptyStringElseReturnNull(url);
		this.mGwUrl = url;
	}

	public String getRsd() {
		return this.mRsd;
	}

	public void setRsd(String rsd) {
		rsd = Basic_StringUtil.getNotEmptyStringElseReturnNull(rsd);
		this.mRsd = rsd;
	}

	public String getGwe() {
		return this.mGwe;
	}

	public void setGwe(String gwe) {
		gwe = Basic_StringUtil.getNotEmptyStringElseReturnNull(gwe);
		this.mGwe = gwe;
	}

	public String getExtend() {
		// A missing extend value is reported as an empty string rather than null, unlike the other
		// getters.
		if (Basic_StringUtil.isNullOrEmpty(mExtend)) {
			return "";
		}
		return this.mExtend;
	}

	public void setExtend(String extend) {
		extend = Basic_StringUtil.getNotEmptyStringElseReturnNull(extend);
		this.mExtend = extend;
	}

	public boolean isParamsOk() {
		// The extend value is not checked, so an object with only url, gwe and rsd set passes.
		if (mGwUrl != null && mGwe != null && mRsd != null) {
			return true;
		}
		return false;
	}

	public String toJsonString() {
		try {
			JSONObject jo = new JSONObject();
			{
				jo.put("a", this.mExtend);
				jo.put("b", this.mGwe);
				jo.put("c", this.mGwUrl);
				jo.put("d", this.mRsd);
			}
			return jo.toString();
		} catch (Throwable e) {
		}
		return null;
	}

	public void fromJsonString(String jsonString) {
		try {
			JSONObject jo = new JSONObject(jsonString);
			{
				// Keys are read in the order a, b, c, d. getString throws on a missing key and the
				// exception is swallowed, so fields read before it keep their new values and the
				// rest keep their old ones.
				this.mExtend = jo.getString("a");
				this.mGwe = jo.getString("b");
				this.mGwUrl = jo.getString("c");
				this.mRsd = jo.getString("d");
			}

		} catch (Throwable e) {
		}
	}

	@Override
	public String toString() {
		try {
			return String.format(Locale.getDefault(), "u:[%s]\nr:[%s]\ne:[%s]\nt:[%s]", mGwUrl,
					mRsd, mGwe, mExtend);
		} catch (Throwable e) {
		}
		return super.toString();
	}

}
