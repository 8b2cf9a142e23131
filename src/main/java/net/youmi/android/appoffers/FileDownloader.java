/*
 * Downloads a file from a URL on its own thread, checks it against an expected MD5 and reports the
 * outcome to a LifecycleListener. start() launches run(), which gets a status code from download()
 * (0 done, 1 busy, 2 no space, 3 already present, 4 failure) and hands it to dispatchStatus to
 * choose the callback. download() names files by a digest of the URL and reuses a matching cached
 * copy from internal or external storage. It treats a recently touched temp file as a running
 * task. It writes to the external cache first and falls back to internal storage, reporting
 * progress every 50 buffer reads.
 */
package net.youmi.android.appoffers;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;

final class FileDownloader implements Runnable, PathListener {

	private LifecycleListener listener = null;

	private File targetFile = null;

	/**
	 * True when targetFile is in the app's private files directory and false when it is in the
	 * external FileCache. The value is passed on to onFileReady.
	 */
	private boolean internal = false;

	private String tempName;

	private String fileName;

	private int taskId;

	private String url;

	private String md5;

	private String slotId;

	private String version;

	Context context = null;
	
	private boolean withSound = false;
	
	/**
	 * Digest of the trimmed URL. It names the finished file and, with a ".tmp" suffix, the temp
	 * file.
	 */
	private String fileKey;

	FileDownloader(Context context, LifecycleListener listener, int taskId,
			String downloadUrl, String md5, boolean withSound, String slotId,
			String version) {
		this.taskId = taskId;
		this.context = context;
		this.listener = listener;
		this.url = downloadUrl;
		this.md5 = md5;
		this.slotId = slotId;
		this.version = version;
		this.withSound = withSound;
	}

	/**
	 * Content length from the response. When the server sends no length it is not positive, and
	 * progress then takes the fixed 50% branch.
	 */
	private long totalBytes = 0;

	/**
	 * 下载文件
	 * 
	 * @return 0 下载完成，1 已有下载任务在进行，2 存储空间不足，3 文件已存在，4 下载失败
	 */
	protected int download() {

		DefaultHttpClient client = null;
		HttpGet get = null;

		FileOutputStream out = null;
		File tempFile = null;
		InputStream in = null;
		try {

			if (url == null) {
				return 4;
			}

			// Trimming before digesting makes URLs that differ only in surrounding spaces map to
			// the same file key.
			url = url.trim();

			if (url.length() == 0) {
				return 4;
			}

			this.fileKey = DigestUtil.digest(url);

			this.tempName = this.fileKey + ".tmp";

			try {
				this.targetFile = this.context.getFileStreamPath(this.fileKey);

				// A matching internal copy ends the method with 3. A copy that fails the checksum,
				// or whose check throws, is deleted so that it gets downloaded again.
				if (this.targetFile != null && this.targetFile.exists()) {
					try {
						if (FileCache.checkMd5(this.targetFile, this.md5)) {
							this.internal = true;

							return 3;
						}
					} catch (Throwable ignored) {
					}

					try {
						this.targetFile.delete();
						this.targetFile = null;
					} catch (Throwable ignored) {
					}

				}
			} catch (Throwable ignored) {
			}

			try {
				// Applies the same check to the external cache, returning 3 with internal set to
				// false.
				if (ExternalStorage.isMounted()) {
					final FileCache cacheStorage = FileCache.getInstance();
					if (cacheStorage != null) {

						this.targetFile = cacheStorage
								.getFile(this.fileKey);

						if (this.targetFile != null && this.targetFile.exists()) {

							try {
								if (FileCache.checkMd5(this.targetFile, this.md5)) {
									this.internal = false;

									return 3;
								}
							} catch (Throwable ignored) {
							}

							this.targetFile.delete();
							this.targetFile = null;
						}
					}
				}
			} catch (Throwable e) {
			}

			// 临时文件5分钟内有修改，则认为已有下载任务在进行
			try {
				final File oldTempFile = this.context
						.getFileStreamPath(this.tempName);

				if (oldTempFile != null && oldTempFile.exists()) {

					// 300000 ms is five minutes. A temp file modified more recently counts as
					// another download still writing, so 1 is returned; an older one is treated as
					// abandoned and deleted.
					boolean isTimeout = System.currentTimeMillis()
							- oldTempFile.lastModified() > 300000L;

					if (!isTimeout) {
						return 1;
					}

					try {
						oldTempFile.delete();

					} catch (Throwable ignored) {
					}
				}
			} catch (Throwable ignored) {
			}

			try {
				// Applies the same five-minute rule to the temp file in the external cache.
				if (ExternalStorage.isUsable(this.context)) {
					final FileCache cacheStorage = FileCache.getInstance();
					if (cacheStorage != null) {
						final File oldTempFile = cacheStorage
								.getFile(this.tempName);

						if (oldTempFile != null && oldTempFile.exists()) {

							boolean isTimeout = System.currentTimeMillis()
									- oldTempFile.lastModified() > 300000L;

							if (!isTimeout) {
								return 1;
							}

							try {
								oldTempFile.delete();
							} catch (Throwable ignored) {
							}
						}
					}
				}
			} catch (Throwable ignored) {
			}

			try {
				// The external cache is preferred when it has at least 20 MB (20971520 bytes)
				// free. Opening the output stream creates the temp file.
				if (ExternalStorage.hasFreeSpace(this.context, 20 * 1024 * 1024)) {
					final FileCache cacheStorage = FileCache.getInstance();
					if (cacheStorage != null) {

						tempFile = cacheStorage.getFile(this.tempName);

						if (tempFile != null) {
							out = new FileOutputStream(tempFile);
						}

						this.targetFile = cacheStorage
								.getFile(this.fileKey);

						this.internal = false;
					}
				}
			} catch (Throwable ignored) {
			}

			try {
				// out is still null when external storage was unusable or too full. In that case
				// any external temp file is removed and the same 20 MB rule is applied to internal
				// storage.
				if (out == null) {
					// 无法写入存储卡，改用应用内部存储

					try {
						targetFile = null;

						if (tempFile != null && tempFile.exists()) {
							tempFile.delete();
						}

					} catch (Throwable e) {
					}

					if (InternalStorage.hasFreeSpace(20 * 1024 * 1024)) {
						out = this.context.openFileOutput(this.tempName,
								Context.MODE_PRIVATE);

						try {
							tempFile = this.context.getFileStreamPath(this.tempName);
						} catch (Throwable e) {
						}

						try {
							targetFile = this.context.getFileStreamPath(this.fileKey);
						} catch (Throwable e) {
						}

						this.internal = true;
					}
				}

			} catch (Throwable ignored) {
			}

			// Neither location could be opened for writing, so the method reports insufficient
			// storage.
			if (out == null) {
				return 2;
			}

			try {
				// The listener hears that the task started only once an output stream exists, and
				// before the request is sent.
				notifyBegin();
			} catch (Throwable ignored) {
			}

			client = HttpClientFactory.createClient(this.context, this);
			
			get = new HttpGet(this.url);

			HttpResponse response = client.execute(get);

			StatusLine statusLine = response.getStatusLine();

			int statusCode = statusLine.getStatusCode();

			// Any 2xx code, such as 200 or 206, enables the copy. Other codes skip it and fall
			// through to the checksum on the temp file.
			final int statusRange = statusCode / 100;

			if (statusRange == 2) {

				HttpEntity httpEntity = response.getEntity();

				if (httpEntity != null) {

					try {
						this.totalBytes = httpEntity.getContentLength();
					} catch (Throwable e) {
					}

					in = httpEntity.getContent();

					if (in != null) {

						int readCount = 0;

						byte[] buffer = new byte[1024];

						int count = 0;

						int percent = 0;

						int speed = 0;

						long lastTime = System.currentTimeMillis();
						long currentTime = 0;
						long bytesSinceLast = 0;
						long totalSinceLast = 0;

						// The loop ends when read returns -1 at end of stream.
						while ((count = in.read(buffer)) > 0) {

							out.write(buffer, 0, count);
							this.downloadedBytes += count;
							readCount++;

							try {
								// Every 50th read (at most 50 KB with the 1024-byte buffer)
								// triggers a progress report and a sleepMillis pause, which also
								// throttles the transfer.
								if (readCount % 50 == 0) {

									try {
										if (this.totalBytes > 0) {
											currentTime = System.currentTimeMillis();
											long elapsed = currentTime - lastTime;
											lastTime = currentTime;

											bytesSinceLast = this.downloadedBytes
													- totalSinceLast;

											totalSinceLast = this.downloadedBytes;

											// 512000 of 1024000 bytes gives 50. The product is
											// computed in long arithmetic, so large files do not
											// overflow.
											percent = (int) (this.downloadedBytes
													* 100 / this.totalBytes);
						
											if (elapsed > 0) {
												try {
													// Gives bytes per second since the previous report:
													// 51200 bytes over 500 ms gives 102400.
													speed = (int) (bytesSinceLast
															* 1000 / elapsed);
												} catch (Throwable ignored) {
												}
											} else {
												speed = 0;
											}
						
											reportProgress(percent, speed);
										} else {
											// 文件大小未知时，进度固定显示50%
											reportProgress(50, 0);
										}
									} catch (Throwable e) {
									}

									try {
										Thread.sleep(this.sleepMillis);
									} catch (Throwable ignored) {
									}
								}
							} catch (Throwable e) {
							}
						}

						// Closing here flushes the data before the checksum is computed. The
						// second close in finally is guarded by its own catch.
						try {
							if (out != null) {
								out.close();
							}
						} catch (Throwable e) {
						}
					}

				}

			}

			if (tempFile == null) {
				return 4;
			}

			if (!tempFile.exists()) {
				return 4;
			}

			try {
				// The checksum runs on the temp file. On a mismatch or an exception the temp file
				// is not kept and 4 is returned.
				boolean passed = FileCache.checkMd5(tempFile,
						this.md5);

				if (!passed) {

					try {
						tempFile.delete();

						Logger
								.debug("temp文件下载完成，但通过md5sum校验失败，已经删除temp文件 并且返回null");
					} catch (Throwable e) {
					}
					targetFile = null;

					return 4;
				}
			} catch (Throwable ignored) {
				targetFile = null;

				return 4;
			}

			// The verified temp file is renamed onto targetFile. The rename result is not checked
			// here; dispatchStatus checks targetFile again before reporting success.
			tempFile.renameTo(targetFile);
			
			// Nulling tempFile exempts it from the deletion in the finally block.
			tempFile = null;
			return 0;

		} catch (Throwable e) {

		} finally {
			// Cleanup runs on every exit, including the early returns. It closes the streams,
			// deletes any temp file still referenced, aborts the request and shuts down the
			// client's connection manager.
			try {
				if (out != null) {
					out.close();
				}
			} catch (Throwable ignored) {
			}

			try {
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
			} catch (Throwable ignored) {
			}

			try {
				if (in != null) {
					in.close();
				}
			} catch (Throwable ignored) {
			}

			try {
				if (get != null) {
					get.abort();
				}
			} catch (Throwable ignored) {
			}

			try {
				if (client != null) {
					final ClientConnectionManager manager = client.getConnectionManager();
					if (manager != null) {
						manager.shutdown();
					}
				}
			} catch (Throwable ignored) {
			}

		}

		// Reached only when an exception escaped the main try block.
		return 4;
	}

	private long downloadedBytes = 0;

	/**
	 * Pause in milliseconds after each progress report.
	 */
	private int sleepMillis = 100;

	/**
	 * Maps download()'s code to one listener callback. Titles and messages come from DialogStrings
	 * (b/c for a network failure, b/a for lack of storage), and the built-in Chinese defaults stay
	 * when a lookup throws.
	 */
	protected void dispatchStatus(int status) {
		try {
			switch (status) {
			case 4: {
				try {
					String title = " 下载失败";

					try {
						title = (String) DialogStrings.getStrings().get("b");
					} catch (Exception ignored) {
					}

					String content = "请检查网络设置并且重新下载!";

					try {
						content = (String) DialogStrings.getStrings().get("c");
					} catch (Exception ignored) {
					}

					notifyError(title, content);
				} catch (Throwable e) {
				}
			}
				break;

			case 2: {
				try {
					String title = " 下载失败";

					try {
						title = (String) DialogStrings.getStrings().get("b");
					} catch (Exception ignored) {
					}

					String content = "存储空间不足，请确保存储卡有足够空间!";

					try {
						content = (String) DialogStrings.getStrings().get("a");
					} catch (Exception ignored) {
					}

					notifyError(title, content);
				} catch (Throwable e) {
				}
			}
				break;

			case 1: {
				try {
					notifyBusy();
				} catch (Throwable e) {
				}
			}
				break;

			case 0: {
				try {

					// Success is reported only if targetFile exists and still passes the checksum;
					// otherwise code 0 produces no callback.
					if (this.targetFile != null && this.targetFile.exists()) {
						boolean pass = FileCache.checkMd5(this.targetFile,
								this.md5);

						if (pass) {
							notifyFinished();
						}
					}
					
				} catch (Throwable e) {
				}
			}
				break;

			case 3: {
				try {
					// Code 3 means an already verified copy was found, so the file is reported
					// ready without a second check.
					notifyReady();
				} catch (Throwable e) {
				}
			}
				break;

			// Unknown codes are reported the same way as a network failure.
			default: {
				try {
					String title = " 下载失败";

					try {
						title = (String) DialogStrings.getStrings().get("b");
					} catch (Exception ignored) {
					}

					String content = "请检查网络设置并且重新下载!";

					try {
						content = (String) DialogStrings.getStrings().get("c");
					} catch (Exception ignored) {
					}

					notifyError(title, content);
				} catch (Throwable e) {
				}
			}
				break;
			}
		} catch (Throwable e) {
		}

	}

	/**
	 * Runs the download and the dispatch on a new thread and returns immediately.
	 */
	void start() {
		try {
			Thread thread = new Thread(this);
			thread.start();
		} catch (Throwable e) {
		}
	}

	/**
	 * Label for progress callbacks, resolved lazily from key "d".
	 */
	String progressText;

	@Override
	public void run() {
		try {
			this.dispatchStatus(this.download());
		} catch (Throwable e) {
		}
	}

	protected void reportProgress(int percent, int speedKb) {
		try {
			if (this.listener != null) {
				try {
					// Resolved only once. The default is assigned before the lookup, so it
					// survives a lookup that throws.
					if (this.progressText == null) {
						this.progressText = "正在下载:";
						try {
							this.progressText = (String) DialogStrings
									.getStrings().get("d");
						} catch (Exception ignored) {
						}
					}
				} catch (Throwable e) {
				}

				this.listener.onTaskProgress(this.context, this.taskId,
						this.progressText, percent, speedKb);
			}
		} catch (Throwable e) {
		}
	}

	protected void notifyFinished() {
		try {
			if (this.listener != null) {
				this.listener.onFileReady(this.context, this.taskId, this.targetFile,
						this.internal, this.slotId, this.version,
						this.withSound);
			}
		} catch (Throwable e) {
		}
	}

	protected void notifyError(String title, String error) {
		try {
			if (this.listener != null) {
				this.listener.onTaskFailed(this.context, this.taskId, title, error);
			}
		} catch (Throwable e) {
		}
	}

	protected void notifyBusy() {
		try {
			if (this.listener != null) {
				this.listener.onTaskBusy(this.context, this.taskId);
			}
		} catch (Throwable e) {
		}
	}

	protected void notifyBegin() {
		try {
			if (this.listener != null) {
				this.listener.onTaskStarted(this.context, this.taskId);
			}
		} catch (Throwable e) {
		}
	}

	protected void notifyReady() {
		try {
			if (this.listener != null) {
				this.listener.onFileReady(this.context, this.taskId, this.targetFile,
						this.internal, this.slotId, this.version,
						this.withSound);
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void setPath(String name) {
		this.fileName = name;
	}

}
