/*
 * Maps file names to files in one directory and prunes that directory. Files past their age are
 * removed first, then the oldest remaining files until the total size fits the limit.
 */
package net.youmi.android.libs.common.download.filestorer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件缓存目录存取器：在一个目录中按文件名存取文件，并按有效期与空间上限清理目录中的文件。
 */
public class FileCacheDirectoryStorer {

	/**
	 * 缓存目录
	 */
	private File mDirectory;

	/**
	 * 目录中文件的总大小上限（字节），-1 表示无限制
	 */
	private long mMaxTotalSize_bytes;

	/**
	 * 文件的有效期（毫秒，从最后修改时间算起），-1 表示无限制
	 */
	private long mMaxFileAge_ms;

	/**
	 * @param directory
	 *            缓存目录
	 * @param maxTotalSize_bytes
	 *            空间上限，-1 为无限制
	 * @param maxFileAge_ms
	 *            有效期，-1 为无限制
	 */
	public FileCacheDirectoryStorer(File directory, long maxTotalSize_bytes, long maxFileAge_ms) {
		mDirectory = directory;
		mMaxTotalSize_bytes = maxTotalSize_bytes;
		mMaxFileAge_ms = maxFileAge_ms;
	}

	/**
	 * 获取目录中指定文件名的文件（文件不一定存在）
	 * 
	 * @param fileName
	 *            文件名
	 * @return 文件，无目录或无文件名时返回null
	 */
	public File getFileByFileName(String fileName) {
		if (mDirectory == null || fileName == null || fileName.length() == 0) {
			return null;
		}
		return new File(mDirectory, fileName);
	}

	/**
	 * 删除过期的文件，再按最后修改时间从旧到新删除文件，直到总大小不超过上限
	 */
	public void deleteOverdueAndOverSizeFiles() {
		try {
			if (mDirectory == null) {
				return;
			}

			File[] files = mDirectory.listFiles();
			if (files == null) {
				return;
			}

			long now = System.currentTimeMillis();
			long totalSize = 0;
			List<File> list = new ArrayList<File>();

			for (File file : files) {
				if (!file.isFile()) {
					continue;
				}
				// Any negative age turns this check off, and an age of 0 deletes every file
				// modified before now. Subdirectories are neither deleted nor counted.
				if (mMaxFileAge_ms >= 0 && now - file.lastModified() > mMaxFileAge_ms) {
					file.delete();
					continue;
				}
				totalSize += file.length();
				list.add(file);
			}

			if (mMaxTotalSize_bytes < 0 || totalSize <= mMaxTotalSize_bytes) {
				return;
			}

			// Sorts oldest first by last-modified time. Comparing rather than subtracting keeps
			// the long values from overflowing the int result.
			Collections.sort(list, new Comparator<File>() {

				@Override
				public int compare(File lhs, File rhs) {
					long l = lhs.lastModified();
					long r = rhs.lastModified();
					return l < r ? -1 : (l == r ? 0 : 1);
				}
			});

			// For example, a limit of 100 with files of 60, 50 and 30 bytes, oldest first, deletes
			// only the 60-byte file and leaves 80. A file that fails to delete keeps its size in
			// the total.
			for (File file : list) {
				if (totalSize <= mMaxTotalSize_bytes) {
					break;
				}
				long length = file.length();
				if (file.delete()) {
					totalSize -= length;
				}
			}
		} catch (Throwable e) {
			// suppress
		}
	}

}
