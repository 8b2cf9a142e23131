/*
 * Names a download's store file by the 32-character lowercase hex MD5 of its raw URL, through one
 * lazily created shared instance.
 */
package net.youmi.android.libs.common.download.filenamecreator;

import net.youmi.android.libs.common.coder.Coder_Md5;
import net.youmi.android.libs.common.download.model.FileDownloadTask;

/**
 * 以原始下载地址的md5作为文件名。文件名只取决于下载地址，与md5校验码无关，所以有无校验码的同一地址得到同一个文件。
 */
public class Md5FileNameCreator implements DownloadFileNameListener {

	private static Md5FileNameCreator mInstance;

	public static synchronized Md5FileNameCreator getInstance() {
		if (mInstance == null) {
			mInstance = new Md5FileNameCreator();
		}
		return mInstance;
	}

	@Override
	public String getFileName(FileDownloadTask task) {
		try {
			// A missing task or URL gives null, which the storer turns into no file.
			if (task == null || task.getRawUrl() == null) {
				return null;
			}
			return Coder_Md5.md5(task.getRawUrl());
		} catch (Throwable e) {
		}
		return null;
	}

}
