/*
 * Holds the download details of one app package: its link, MD5 value, version code, size in bytes
 * and an update time in seconds. The setters store values exactly as given. getSizeText turns the
 * byte count into a short readable label. isAppCanBeDownload_And_Install reports whether both the
 * link and the MD5 value are present.
 */
package net.youmi.android.libs.webjs.app.appinfo;

import java.text.DecimalFormat;

/**
 * 包含app应用包下载信息的对象
 * */
public final class Model_App_DownloadInfo {

	/**
	 * 返回更新的时间（从1970开始的秒数）
	 * */
	public long getUpdateTime_s() {
		return mUpdateTime_s;
	}

	/**
	 * 设置更新时间（从1970开始的秒数）
	 * */
	public void setUpdateTime_s(long updateTime_s) {
		this.mUpdateTime_s = updateTime_s;
	}

	/**
	 * 更新时间
	 * */
	private long mUpdateTime_s = 0L;

	/**
	 * 版本号
	 * */
	private int mVersionCode = 0;

	/**
	 * 下载路径
	 * */
	private String mUrl;

	/**
	 * apk文件的md5值
	 * */
	private String mMd5Sum;

	/**
	 * 下载大小
	 * */
	private int mSize = 0;

	/**
	 * 获取服务端配置的版本号
	 * <p>
	 * 对应<code>package</code>节点的<code>versionCode</code>属性值
	 * */
	public int getVersionCode() {
		return mVersionCode;
	}

	/**
	 * 设置服务端配置的版本号 对应package node的versionCode（对应版本号）
	 * */
	public void setVersionCode(int versionCode) {
		this.mVersionCode = versionCode;
	}

	/**
	 * 获取服务端配置的 ，最新app更新包的下载地址
	 * */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * 设置服务端配置的，最新app更新包的下载地址 对应package node的home_url
	 * */
	public void setDlUrl(String url) {
		this.mUrl = url;
	}

	/**
	 * 获取服务端配置的，最新app更新包的md5值
	 * */
	public String getMd5Sum() {
		return mMd5Sum;
	}

	/**
	 * 设置服务端配置的，最新app更新包的md5值 对应package node的md5sum
	 * */
	public void setMd5Sum(String md5Sum) {
		this.mMd5Sum = md5Sum;
	}

	/**
	 * 获取更新包的大小
	 * */
	public int getSize() {
		return mSize;
	}

	/**
	 * 获取更新包的大小的文本形式<br>
	 * 格式为： "xx.xxB" 或 "xx.xxK" 或 "xx.xxM"
	 */
	public String getSizeText() {

		// A size of zero or below gives null, not "0B", so callers must handle a missing label.
		if (mSize <= 0) {
			return null;
		}

		try {
			float size = mSize;
			// The unit is chosen by thresholds. 1572864 bytes gives "1.5M". 2048 gives "2K",
			// because the "###.##" pattern drops a trailing ".0". 1536 gives "1.5K".
			if (size >= 1024 * 1024) {
				size = size / (1024 * 1024);
				return String.format("%sM",
						new DecimalFormat("###.##").format(size));
			} else if (size >= 1024) {
				size = size / 1024;
				return String.format("%sK",
						new DecimalFormat("###.##").format(size));
			}
		} catch (Throwable e) {

		}
		// Reached for sizes from 1 to 1023, such as 500 giving "500B", and also when formatting
		// above throws.
		return String.format("%dB", mSize);
	}

	/**
	 * 设置更新包的大小
	 * */
	public void setSize(int size) {
		this.mSize = size;
	}

	/**
	 * 是否信息完整
	 */
	public boolean isAppCanBeDownload_And_Install() {

		try {

			// Only null is checked here; an empty link or MD5 string still counts as complete.
			if (mMd5Sum == null) {
				// 不存在第"md5sum"的属性
				return false;
			}

			if (mUrl == null) {
				// 不存在"home_url"的属性
				return false;
			}

			return true;
		} catch (Throwable e) {

		}

		return false;
	}

	@Override
	public String toString() {
		try {

			return String.format("URL:[%s],MD5:[%s],VersionCode:[%d],Size:[%d],Update:[%d]",
					mUrl, mMd5Sum, mVersionCode, mSize, mUpdateTime_s);
		} catch (Throwable e) {

		}

		return super.toString();
	}

}
