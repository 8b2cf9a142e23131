package net.youmi.android.libs.common.download.listener;

import net.youmi.android.libs.common.download.model.FileDownloadTask;

/**
 * APK下载过程的监听者。回调可能在下载线程中执行，需要UI线程的实现自己切换线程。
 */
public interface ApkDownloadListener {

	/**
	 * 下载任务取得文件锁，即将开始
	 */
	void onApkDownloadBeforeStart_FileLock(FileDownloadTask task);

	/**
	 * 开始下载（正在连接）
	 */
	void onApkDownloadStart(FileDownloadTask task);

	/**
	 * 下载进度变化，会频繁回调
	 * 
	 * @param totalLength
	 *            文件总长度，未知时为-1
	 * @param downloadedLength
	 *            已下载的长度
	 * @param progressPercent
	 *            下载进度 0-100
	 * @param downloadSpeedBytesPerS
	 *            下载速度，每秒字节数
	 */
	void onApkDownloadProgressUpdate(FileDownloadTask task, long totalLength, long downloadedLength,
			int progressPercent, long downloadSpeedBytesPerS);

	/**
	 * 下载成功，task.getStoreFile() 为下载好的文件
	 */
	void onApkDownloadSuccess(FileDownloadTask task);

	/**
	 * 下载失败
	 */
	void onApkDownloadFailed(FileDownloadTask task);

	/**
	 * 下载被停止
	 */
	void onApkDownloadStop(FileDownloadTask task);

	/**
	 * 应用安装成功
	 * 
	 * @param rawUrlAndroidPackageNameHashCode
	 *            原始下载链接的哈希值
	 */
	void onApkInstallSuccess(int rawUrlAndroidPackageNameHashCode);

}
