/*
 * Holds an app's public social figures: its total download count, its average rating as text and
 * the time of the last update in milliseconds. The values are set and read without any checks.
 */
package net.youmi.android.libs.webjs.app.appinfo;

public final class Model_App_SocialInfo {

	/**
	 * 获取本条数据最后一次更新时间
	 */
	public long getUpdateTime_ms() {
		return mUpdateTime_ms;
	}

	public void setUpdateTime_ms(long updateTime_ms) {
		this.mUpdateTime_ms = updateTime_ms;
	}

	/**
	 * 本条数据最后一次更新时间(long型)
	 */
	private long mUpdateTime_ms;

	/**
	 * 应用被下载的总次数
	 */
	private long mDownloads = 0;

	/**
	 * 应用的评论平均分数 格式为: "n.nn" 例如 "5.00"
	 */
	private String mAverageRating;

	/**
	 * 设置应用的下载总数
	 */
	public void setDownloads(long downloads) {
		mDownloads = downloads;
	}

	/**
	 * 获取应用的下载总数
	 */
	public long getDownloads() {
		return mDownloads;
	}

	/**
	 * 获取应用的评论平均分数（取值范围在0至5） 格式为: "n.nn" 例如<br>
	 * “5.00”<br>
	 * “3.50”
	 */
	public String getAverageRating() {
		return mAverageRating;
	}

	/**
	 * 设置应用的评论平均分数
	 */
	public void setAverageRating(String averageRating) {
		this.mAverageRating = averageRating;
	}

	@Override
	public String toString() {
		try {
			// If formatting fails, this falls back to Object's default string.
			return String.format(
					"AverageRating:[%s],Downloads:[%d],Update:[%d]",
					mAverageRating, mDownloads, mUpdateTime_ms);
		} catch (Throwable e) {

		}
		return super.toString();
	}
}
