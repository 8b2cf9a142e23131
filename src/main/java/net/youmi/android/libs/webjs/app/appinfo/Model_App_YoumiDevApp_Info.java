/*
 * Holds a developer app's list of currencies and an update time in seconds. addCurrency keeps at
 * most one entry per vid in the list it builds. getCurrencyList creates the list on first use and
 * returns it, so callers can change it directly.
 */
package net.youmi.android.libs.webjs.app.appinfo;

import java.util.ArrayList;
import java.util.List;

public class Model_App_YoumiDevApp_Info {

	/**
	 * 获取本条数据最后一次更新时间
	 */
	public long getUpdateTime_s() {
		return mUpdateTime_s;
	}

	public void setUpdateTime_s(long updateTime_s) {
		this.mUpdateTime_s = updateTime_s;
	}

	/**
	 * 最后更新时间
	 * */
	private long mUpdateTime_s = 0L;

	/**
	 * 虚拟币汇率列表
	 * */
	private List<Model_App_YoumiDevApp_Currency_Info> mCurrencyList;

	/**
	 * 获取虚拟汇率列表，列表为空时会先创建
	 * */
	public List<Model_App_YoumiDevApp_Currency_Info> getCurrencyList() {

		// This lazy creation means the getter never returns null.
		if (mCurrencyList == null) {
			mCurrencyList = new ArrayList<Model_App_YoumiDevApp_Currency_Info>();
		}

		return mCurrencyList;
	}

	/**
	 * 添加一个汇率信息，会根据编号(vid)查重
	 * */
	public synchronized void addCurrency(
			Model_App_YoumiDevApp_Currency_Info currency) {

		if (mCurrencyList == null) {
			mCurrencyList = new ArrayList<Model_App_YoumiDevApp_Currency_Info>();
		}

		try {

			if (currency == null) {
				return;
			}

			// The scan keeps the last index with a matching vid, and only that one entry is
			// removed.
			int toDelIndex = -1;
			for (int i = 0; i < mCurrencyList.size(); i++) {
				if (mCurrencyList.get(i).getVid() == currency.getVid()) {
					toDelIndex = i;
				}
			}

			if (toDelIndex >= 0 && toDelIndex < mCurrencyList.size()) {
				mCurrencyList.remove(toDelIndex);
			}

			// The new entry goes to the end. With vids [1,2,3], adding vid 2 gives [1,3,2], so
			// list order changes.
			mCurrencyList.add(currency);

		} catch (Throwable e) {

		}

	}

	@Override
	public String toString() {
		try {

			StringBuilder sb = new StringBuilder();

			if (mCurrencyList != null) {
				for (int i = 0; i < mCurrencyList.size(); i++) {

					Model_App_YoumiDevApp_Currency_Info currency = mCurrencyList
							.get(i);

					// The set number printed here starts at 0.
					sb.append(String.format(
							"[第%d套虚拟货币:%s,汇率=%d,编号:%d]", i,
							currency.getCurrencyName(), currency.getRate(),
							currency.getVid()));
				}
			}

			return String.format("Update:[%d],Currencys:%s", mUpdateTime_s,
					sb.toString());
		} catch (Throwable e) {

		}

		return super.toString();
	}

}
