/*
 * Configures how the base APK download manager stores files. Every task is stored through the APK
 * download directory storer from the storer factory, requested with type 1, and file names come
 * from the MD5 name creator. getStoreFile builds a task only to ask where a URL would be stored.
 */
package net.youmi.android.libs.webjs.download;

import android.content.Context;

import java.io.File;

import net.youmi.android.libs.common.download.BaseApkDownloadManager;
import net.youmi.android.libs.common.download.filenamecreator.DownloadFileNameListener;
import net.youmi.android.libs.common.download.filenamecreator.Md5FileNameCreator;
import net.youmi.android.libs.common.download.filestorer.FileCacheDirectoryStorer;
import net.youmi.android.libs.common.download.model.FileDownloadTask;
import net.youmi.android.libs.webjs.download.filestorer.SDKFileCacheDirectoryStorerFactory;

public abstract class SDKApkDownloadManager extends BaseApkDownloadManager {

	public SDKApkDownloadManager(Context applicationContext) {
		super(applicationContext);
	}

	@Override
	protected final FileCacheDirectoryStorer getCacheDirectoryStorer(FileDownloadTask task) {
		// The task argument is ignored, so all tasks share one storer, and final keeps subclasses
		// from changing it.
		return SDKFileCacheDirectoryStorerFactory.getSDKApkDownloadDirStorer(getApplicationContext(), 1);
	}

	@Override
	protected final DownloadFileNameListener getFileNameFactory() {
		return Md5FileNameCreator.getInstance();
	}

	/**
	 * 获取下载任务对应的应用存储文件
	 * 
	 * @param url
	 *            应用下载地址
	 * @param md5
	 *            应用md5校验码，可为null
	 * @return 应用存储文件，出现异常时返回null
	 */
	public File getStoreFile(String url, String md5) {
		// Any failure, including building the task, yields null instead of an exception.
		try {
			FileDownloadTask task = new FileDownloadTask(url, md5);
			return getStoreDownloadFile(task, null);
		} catch (Throwable e) {
		}
		return null;
	}

}
