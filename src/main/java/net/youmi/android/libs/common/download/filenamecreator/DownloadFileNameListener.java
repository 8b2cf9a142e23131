package net.youmi.android.libs.common.download.filenamecreator;

import net.youmi.android.libs.common.download.model.FileDownloadTask;

/**
 * 为下载任务生成存储文件名
 */
public interface DownloadFileNameListener {

	/**
	 * 获取下载任务的存储文件名
	 * 
	 * @param task
	 *            下载任务
	 * @return 文件名，无法生成时返回null
	 */
	String getFileName(FileDownloadTask task);

}
