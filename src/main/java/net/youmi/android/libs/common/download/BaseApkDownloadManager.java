/*
 * Downloads a file from a URL on a new thread for each call and stores it in the storer's
 * directory under a name built by the file-name factory. runTask first claims the task's identity
 * in a shared set, so a second run for the same URL ends with no callback. It then prunes the
 * directory, reuses an existing file whose md5 matches, or downloads to a temporary file and
 * renames it. Each stage calls the subclass hook before the registered listeners, all on the
 * download thread, and a throwing hook or listener is swallowed so the rest still run.
 */
package net.youmi.android.libs.common.download;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;

import net.youmi.android.libs.common.download.filenamecreator.DownloadFileNameListener;
import net.youmi.android.libs.common.download.filestorer.FileCacheDirectoryStorer;
import net.youmi.android.libs.common.download.listener.ApkDownloadListener;
import net.youmi.android.libs.common.download.model.FileDownloadTask;
import net.youmi.android.libs.common.template.Template_ListenersManager;

/**
 * APK下载管理器的基类。
 * <p>
 * 下载任务在自己的线程中执行：按存取器与文件名工厂确定存储文件；文件已存在（有md5校验码时须校验通过）则按已存在处理；
 * 否则取得任务的文件锁，用HTTP GET下载到同目录的临时文件，校验长度与md5后改名为存储文件。
 * 每一步先调用子类的 onHandle* 方法，再通知注册的 {@link ApkDownloadListener}（回调在下载线程中执行）。
 * <p>
 * 构造时不启动线程，也不注册任何东西，只用来计算存储路径时可以随意创建。
 */
public abstract class BaseApkDownloadManager extends Template_ListenersManager<ApkDownloadListener> {

	private Context mApplicationContext;

	/**
	 * 正在执行的任务的标识（文件锁），同一任务同时只执行一个
	 */
	private final HashSet<Object> mSet_Locked_TaskIdentity = new HashSet<Object>();

	public BaseApkDownloadManager(Context applicationContext) {
		// Keeps the application context instead of the one passed in, so a long-lived manager does
		// not hold on to an activity.
		mApplicationContext = applicationContext.getApplicationContext();
	}

	public Context getApplicationContext() {
		return mApplicationContext;
	}

	/**
	 * 获取下载任务的存储目录存取器
	 */
	protected abstract FileCacheDirectoryStorer getCacheDirectoryStorer(FileDownloadTask task);

	/**
	 * 获取存储文件名的生成器
	 */
	protected abstract DownloadFileNameListener getFileNameFactory();

	/**
	 * 任务取得文件锁，即将开始下载
	 */
	protected abstract void onHandleApkDownloadBeforeStart_FileLock(FileDownloadTask task);

	/**
	 * 任务开始下载
	 */
	protected abstract void onHandleApkDownloadStart(FileDownloadTask task);

	/**
	 * 任务下载成功
	 */
	protected abstract void onHandleApkDownloadSuccess(FileDownloadTask task);

	/**
	 * 任务下载失败
	 */
	protected abstract void onHandleApkDownloadFailed(FileDownloadTask task);

	/**
	 * 任务被停止
	 */
	protected abstract void onHandleApkDownloadStop(FileDownloadTask task);

	/**
	 * 任务的文件已经存在，无需下载（注册的监听者收到下载成功的回调）
	 */
	protected abstract void onHandleApkAlreadyExist(FileDownloadTask task);

	/**
	 * 获取下载任务的存储文件（文件不一定存在）
	 * 
	 * @param task
	 *            下载任务
	 * @param storer
	 *            存取器，为null时使用 {@link #getCacheDirectoryStorer(FileDownloadTask)}
	 * @return 存储文件，出现异常时返回null
	 */
	protected File getStoreDownloadFile(FileDownloadTask task, FileCacheDirectoryStorer storer) {
		try {
			// A null storer falls back to the subclass's storer. Any exception, such as a null
			// factory, gives null.
			if (storer == null) {
				storer = getCacheDirectoryStorer(task);
			}
			if (storer == null) {
				return null;
			}
			return storer.getFileByFileName(getFileNameFactory().getFileName(task));
		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * 下载，不做md5校验
	 * 
	 * @param url
	 *            下载地址
	 * @return 任务是否已经交给下载线程
	 */
	public boolean download(String url) {
		return download(url, null);
	}

	/**
	 * 下载，md5不为空时校验下载的文件
	 * 
	 * @param url
	 *            下载地址
	 * @param md5
	 *            文件的md5校验码，可为null
	 * @return 任务是否已经交给下载线程
	 */
	public boolean download(String url, String md5) {
		try {
			// A null or empty URL is rejected at once, with no thread and no callback.
			if (url == null || url.length() == 0) {
				return false;
			}

			final FileDownloadTask task = new FileDownloadTask(url, md5);

			// Each call starts its own thread. Duplicate calls for one URL are filtered later in
			// runTask, so true does not promise that the download will run.
			new Thread(new Runnable() {

				@Override
				public void run() {
					runTask(task);
				}
			}).start();

			return true;
		} catch (Throwable e) {
		}
		return false;
	}

	private void runTask(FileDownloadTask task) {

		// 取得文件锁，同一任务已在执行时不再执行
		synchronized (mSet_Locked_TaskIdentity) {
			// add returns false when the URL is already claimed, so this run exits with no
			// callback while the other run finishes. The return comes before the try, so its
			// finally cannot release the other run's claim.
			if (!mSet_Locked_TaskIdentity.add(task.getIdentity())) {
				return;
			}
		}

		try {
			FileCacheDirectoryStorer storer = getCacheDirectoryStorer(task);

			File storeFile = getStoreDownloadFile(task, storer);
			if (storeFile == null) {
				dispatchFailed(task);
				return;
			}
			task.setStoreFile(storeFile);

			// Pruning runs before the existence check, so a stored file deleted here for age or
			// size is downloaded again below.
			storer.deleteOverdueAndOverSizeFiles();

			// With no md5, any existing file counts as already downloaded. A file whose md5
			// differs is deleted and fetched again.
			if (storeFile.exists()) {
				if (isMd5Matched(storeFile, task.getMd5())) {
					dispatchAlreadyExist(task);
					return;
				}
				storeFile.delete();
			}

			dispatchBeforeStart(task);

			if (downloadToStoreFile(task, storeFile)) {
				dispatchSuccess(task);
			} else {
				dispatchFailed(task);
			}

		} catch (Throwable e) {
			// Any exception in these steps, including one from the storer, ends in a single
			// failure callback.
			dispatchFailed(task);
		} finally {
			// Releases the identity on every path after it was claimed, so a later download of the
			// same URL can run.
			synchronized (mSet_Locked_TaskIdentity) {
				mSet_Locked_TaskIdentity.remove(task.getIdentity());
			}
		}
	}

	/**
	 * HTTP GET 下载到临时文件，校验后改名为存储文件
	 * 
	 * @return 是否下载成功
	 */
	private boolean downloadToStoreFile(FileDownloadTask task, File storeFile) {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		File tempFile = null;
		try {
			File dir = storeFile.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			// The temporary file sits next to the store file, so the final rename stays within one
			// directory. A failed run deletes it in the finally block.
			tempFile = new File(dir, storeFile.getName() + ".tmp");

			// Start is reported before connecting, so listeners hear it even when the connection
			// then fails.
			dispatchStart(task);

			conn = (HttpURLConnection) new URL(task.getRawUrl()).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);

			// Any status outside 200 to 299 fails: 404 / 100 gives 4, while 206 passes because 206
			// / 100 gives 2.
			if (conn.getResponseCode() / 100 != 2) {
				return false;
			}

			// getContentLength gives -1 when the server sends no length. That makes percent 0 and
			// skips the length check below.
			long totalLength = conn.getContentLength();
			task.setContentLength(totalLength);

			in = conn.getInputStream();
			out = new FileOutputStream(tempFile);

			byte[] buffer = new byte[4096];
			int count = 0;
			long downloadedLength = 0;

			// 进度在第一次读到数据时回调，之后最多每秒一次，结束时再回调一次
			boolean isReported = false;
			long lastReportTime_ms = System.currentTimeMillis();
			long lastReportLength = 0;

			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				downloadedLength += count;

				long now = System.currentTimeMillis();
				// The first chunk always reports, and later chunks only after at least 1000 ms.
				// For example, 2048 of 8192 bytes gives percent 25, and 4096 bytes over 500 ms
				// gives 8192 bytes per second.
				if (!isReported || now - lastReportTime_ms >= 1000) {
					int percent = totalLength > 0 ? (int) (downloadedLength * 100 / totalLength) : 0;
					dispatchProgress(task, totalLength, downloadedLength, percent,
							getSpeed(downloadedLength - lastReportLength, now - lastReportTime_ms));
					isReported = true;
					lastReportTime_ms = now;
					lastReportLength = downloadedLength;
				}
			}

			// Closed before the checks, so the md5 reads the complete file and the rename does not
			// act on an open file. Setting it to null stops the finally block from closing it
			// again.
			out.close();
			out = null;

			// A known length that differs from the bytes read, as with a cut-off stream, fails and
			// leaves the temporary file to be deleted.
			if (totalLength > 0 && downloadedLength != totalLength) {
				return false;
			}

			// A last report with percent 100 covers the bytes read since the previous report, even
			// when the total length is unknown.
			if (downloadedLength != lastReportLength) {
				long now = System.currentTimeMillis();
				dispatchProgress(task, totalLength, downloadedLength, 100,
						getSpeed(downloadedLength - lastReportLength, now - lastReportTime_ms));
			}

			if (!isMd5Matched(tempFile, task.getMd5())) {
				return false;
			}

			// The store path is cleared before the rename. A failed rename returns false, and the
			// finally block deletes the temporary file.
			if (storeFile.exists()) {
				storeFile.delete();
			}

			if (!tempFile.renameTo(storeFile)) {
				return false;
			}

			// Cleared so that the finally block does not delete the file by its old name.
			tempFile = null;
			return true;

		} catch (Throwable e) {
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Throwable e) {
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (Throwable e) {
			}
			try {
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Throwable e) {
			}
			try {
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
			} catch (Throwable e) {
			}
		}
		return false;
	}

	private static long getSpeed(long bytes, long elapsed_ms) {
		// Zero elapsed time gives 0 rather than dividing by zero. For example, 1500 bytes in 300
		// ms gives 5000.
		return elapsed_ms > 0 ? bytes * 1000 / elapsed_ms : 0;
	}

	/**
	 * md5为null或空字符串时不校验；否则比较文件的md5（不区分大小写）
	 */
	private static boolean isMd5Matched(File file, String md5) {
		// The expected value is trimmed before both the blank test and the comparison, so a value
		// of only spaces skips the check. The file is hashed in 4096-byte chunks into 32 lowercase
		// hex characters, and a missing or unreadable file gives false.
		if (md5 == null || md5.trim().length() == 0) {
			return true;
		}

		FileInputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int count = 0;
			while ((count = in.read(buffer)) != -1) {
				digest.update(buffer, 0, count);
			}

			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString().equalsIgnoreCase(md5.trim());
		} catch (Throwable e) {
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Throwable e) {
			}
		}
		return false;
	}

	private void dispatchBeforeStart(FileDownloadTask task) {
		try {
			// Each call sits in its own try, so a failing hook or listener does not stop the ones
			// after it.
			onHandleApkDownloadBeforeStart_FileLock(task);
		} catch (Throwable e) {
		}
		List<ApkDownloadListener> listeners = getListeners();
		for (int i = 0; listeners != null && i < listeners.size(); i++) {
			try {
				listeners.get(i).onApkDownloadBeforeStart_FileLock(task);
			} catch (Throwable e) {
			}
		}
	}

	private void dispatchStart(FileDownloadTask task) {
		try {
			onHandleApkDownloadStart(task);
		} catch (Throwable e) {
		}
		List<ApkDownloadListener> listeners = getListeners();
		for (int i = 0; listeners != null && i < listeners.size(); i++) {
			try {
				listeners.get(i).onApkDownloadStart(task);
			} catch (Throwable e) {
			}
		}
	}

	private void dispatchProgress(FileDownloadTask task, long totalLength, long downloadedLength, int percent,
			long speed) {
		// Progress has no subclass hook and goes only to the listeners.
		List<ApkDownloadListener> listeners = getListeners();
		for (int i = 0; listeners != null && i < listeners.size(); i++) {
			try {
				listeners.get(i).onApkDownloadProgressUpdate(task, totalLength, downloadedLength, percent, speed);
			} catch (Throwable e) {
			}
		}
	}

	private void dispatchSuccess(FileDownloadTask task) {
		try {
			onHandleApkDownloadSuccess(task);
		} catch (Throwable e) {
		}
		dispatchListenersSuccess(task);
	}

	private void dispatchAlreadyExist(FileDownloadTask task) {
		try {
			onHandleApkAlreadyExist(task);
		} catch (Throwable e) {
		}
		dispatchListenersSuccess(task);
	}

	private void dispatchListenersSuccess(FileDownloadTask task) {
		List<ApkDownloadListener> listeners = getListeners();
		for (int i = 0; listeners != null && i < listeners.size(); i++) {
			try {
				listeners.get(i).onApkDownloadSuccess(task);
			} catch (Throwable e) {
			}
		}
	}

	private void dispatchFailed(FileDownloadTask task) {
		try {
			onHandleApkDownloadFailed(task);
		} catch (Throwable e) {
		}
		List<ApkDownloadListener> listeners = getListeners();
		for (int i = 0; listeners != null && i < listeners.size(); i++) {
			try {
				listeners.get(i).onApkDownloadFailed(task);
			} catch (Throwable e) {
			}
		}
	}

}
