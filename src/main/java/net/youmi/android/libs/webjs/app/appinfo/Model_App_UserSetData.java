/*
 * Holds one user feedback mark for an app together with the time it was last updated in
 * milliseconds. Both are plain values that are set and read without checks.
 */
package net.youmi.android.libs.webjs.app.appinfo;

/**
 * App的用户反馈数据封装类
 * */
public class Model_App_UserSetData {

	/**
	 * 获取本条数据最后一次更新时间
	 */
	public long getUpdateTime_ms() {
		return mUpdateTime_ms;
	}

	/**
	 * 设置更新时间
	 */
	public void setUpdateTime_ms(long updateTime_ms) {
		this.mUpdateTime_ms = updateTime_ms;
	}

	/**
	 * 本条数据最后一次更新时间
	 */
	private long mUpdateTime_ms;
	
	/**
	 * 标记数
	 */
	private int mMark;

	/**
	 * 获取该App的用户反馈标记数<br>
	 * <P>
	 */
	public int getMark() {
		return mMark;
	}

	/**
	 * 设置该App的用户反馈标记数
	 */
	public void setMark(int mark) {
		this.mMark = mark;
	}
	

}
