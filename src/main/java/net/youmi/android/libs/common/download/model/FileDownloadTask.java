/*
 * Carries one download's URL and optional checksum, plus the store file and length that the
 * manager sets while running it.
 */
package net.youmi.android.libs.common.download.model;

import java.io.File;

/**
 * 一个文件下载任务：原始下载地址、可选的md5校验码、存储文件与文件长度。
 */
public class FileDownloadTask {

	/**
	 * 原始下载地址，原样保存（下载管理器以它的hashCode查找任务绑定的数据）
	 */
	private String mRawUrl;

	/**
	 * 文件的md5校验码，null或空字符串表示不校验
	 */
	private String mMd5;

	/**
	 * 存储文件
	 */
	private File mStoreFile;

	/**
	 * 服务器返回的文件长度，未知时为-1
	 */
	private long mContentLength = -1;

	public FileDownloadTask(String rawUrl, String md5) {
		mRawUrl = rawUrl;
		mMd5 = md5;
	}

	/**
	 * 获取原始下载地址
	 */
	public String getRawUrl() {
		return mRawUrl;
	}

	/**
	 * 获取md5校验码，可能为null
	 */
	public String getMd5() {
		return mMd5;
	}

	/**
	 * 获取任务的标识：同一个下载地址总是得到相同的标识
	 */
	public Object getIdentity() {
		// The identity is the raw URL alone, so tasks for one URL with different md5 values share
		// one lock.
		return mRawUrl;
	}

	/**
	 * 获取存储文件，下载成功回调之前已经设置
	 */
	public File getStoreFile() {
		return mStoreFile;
	}

	public void setStoreFile(File storeFile) {
		mStoreFile = storeFile;
	}

	/**
	 * 获取文件长度，小于等于0表示未知
	 */
	public long getContentLength() {
		// Stays -1 until a download gets a 2xx response.
		return mContentLength;
	}

	public void setContentLength(long contentLength) {
		mContentLength = contentLength;
	}

}
