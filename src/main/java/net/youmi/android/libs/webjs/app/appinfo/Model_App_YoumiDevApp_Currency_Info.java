/*
 * Describes one virtual currency offered by a developer app: its name, an ID number and an
 * exchange rate scaled by 100.
 */
package net.youmi.android.libs.webjs.app.appinfo;

/**
 * 开发者提供的虚拟货币信息
 * */
public class Model_App_YoumiDevApp_Currency_Info {

	private String mCurrencyName;
	private int mVid;
	/**
	 * The rate is stored ×100. 150 means 1.5, and 10 means 0.1.
	 */
	private int mRate;

	/**
	 * 获取虚拟货币名称
	 * */
	public String getCurrencyName() {
		return mCurrencyName;
	}

	/**
	 * 设置虚拟货币名称
	 * */
	public void setCurrencyName(String currencyName) {
		mCurrencyName = currencyName;
	}

	/**
	 * 获取应用的id号
	 * */
	public int getVid() {
		return mVid;
	}

	/**
	 * 设置应用的id号
	 * */
	public void setVid(int vid) {
		this.mVid = vid;
	}

	/**
	 * 获取兑换汇率<br>
	 * <P>
	 * 100代表1<br>
	 * 10代表0.1<br>
	 * */
	public int getRate() {
		return mRate;
	}

	/**
	 * 设置兑换汇率<br>
	 * <p>
	 * 100代表1<br>
	 * 10代表0.1<br>
	 * */
	public void setRate(int rate) {
		this.mRate = rate;
	}
}
