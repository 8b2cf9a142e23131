/*
 * Downloads one APK over HTTP into a file named after the MD5 of its url, checks it against the
 * expected MD5, and reports the outcome to a DownloadListener. start runs run on a new thread,
 * which calls doDownload and hands its result code to notifyResult, and notifyResult picks the
 * listener callback for that code. doDownload first reuses a valid existing file. It then refuses
 * to start while a recent temp file of the same key exists, writes a .tmp file on external storage
 * or else in the app's private files, and renames it to the key only after the MD5 check passes.
 */
package net.youmi.android.appoffers;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadTask implements Runnable, PathListener {
    Context context;

    /**
     * Hex MD5 of the trimmed url; the finished file uses this name and its temp file the same name
     * plus .tmp, so two tasks for one url share both files.
     */
    private String fileKey;

    /**
     * Changes only through setPath; while it is null, the url takes its place as the name hint for
     * ResponseParser.getFileName.
     */
    private String fileName;

    private String displayName = "应用";

    /**
     * Used in progress and failure texts; the constructor overwrites this default with the
     * caller's title, even a null one.
     */
    private String title = "应用";

    private String tempName;

    /**
     * Where the finished APK lives; it is set to null whenever a stale or invalid copy is deleted,
     * and it is read by reportSuccess and reportCached.
     */
    private File targetFile;

    /**
     * Content length of the response entity; it stays 0 if reading it throws and is negative when
     * the length is unknown, and both cases make progress a fixed 50 percent.
     */
    private long totalBytes = 0;

    private long downloadedBytes = 0;

    /**
     * Pause after every 50 reads; with reads of at most 1024 bytes that is at most 51200 bytes per
     * 100 ms sleep, which keeps throughput under 512000 bytes per second.
     */
    private int sleepMillis = 100;

    private DownloadListener listener;

    /**
     * True when targetFile is in the app's private files, false when it is in the external
     * FileCache; passed to the listener along with the file.
     */
    private boolean internal = false;

    String progressText;

    private int taskId;
    
    private String url;
    
    /**
     * Expected checksum; FileCache.checkMd5 compares both a cached file and a fresh download
     * against it.
     */
    private String md5;

    DownloadTask(Context context, DownloadListener listener, String title, int taskId, String url, String md5) {
        this.title = title;

        this.taskId = taskId;

        this.context = context;

        this.listener = listener;

        this.url = url;
        this.md5 = md5;
    }

    // Result codes: 0 downloaded, 1 already downloading, 2 not enough storage,
    // 3 valid file already present, 4 failed.
    protected int doDownload() {
        DefaultHttpClient httpClient = null;

        HttpGet httpGet = null;

        InputStream in = null;

        FileOutputStream out = null;

        File tempFile = null;

        try {
            if (url == null) {
                return 4;
            }

            // Trimmed before hashing, so urls that differ only in surrounding spaces share one
            // key; a blank url fails with 4.
            url = url.trim();

            if (url.length() == 0) {
                return 4;
            }

            fileKey = DigestUtil.digest(url);

            tempName = fileKey + ".tmp";

            try {
                // First looks for a finished copy in internal storage; it is reused only if it
                // matches the MD5 and parses as an APK, otherwise it is deleted so the download
                // starts afresh.
                targetFile = context.getFileStreamPath(fileKey);

                if (targetFile != null && targetFile.exists()) {
                    try {
                        if (FileCache.checkMd5(targetFile, md5)) {
                            if(PackageUtils
                                    .getArchiveInfo(context,
                                            targetFile.getPath()) != null) {
                                internal = true;
                                return 3;
                            }
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        targetFile.delete();
                        targetFile = null;
                    } catch (Throwable e) {
                    }
                }
            } catch (Throwable e) {
            }

            try {
                // Runs the same check in the external FileCache; only the mount state is tested
                // here, while writing later also needs free space.
                if (ExternalStorage.isMounted()) {
                    FileCache cache = FileCache.getInstance();

                    if (cache != null) {
                        targetFile = cache.getFile(fileKey);
                        if (targetFile != null && targetFile.exists()) {
                            try {
                                if (FileCache.checkMd5(targetFile, md5)) {
                                    if(PackageUtils
                                            .getArchiveInfo(context,
                                                    targetFile.getPath()) != null) {
                                        internal = false;
                                        return 3;
                                    }
                                }
                            } catch (Throwable e) {
                            }
                            targetFile.delete();
                            targetFile = null;
                        }
                    }
                }
            } catch (Throwable e) {
            }

            // A recent temp file means another download of the same file is running
            try {
                File oldTempFile = context.getFileStreamPath(tempName);

                if (oldTempFile != null && oldTempFile.exists()) {
                    boolean isOld = false;
                    // Five minutes is 300000 ms: a temp file touched within that time counts as
                    // another running download and gives 1, while an older one is taken as
                    // abandoned and deleted.
                    if (System.currentTimeMillis() - oldTempFile.lastModified() > 5 * 60 * 1000) {
                        isOld = true;
                    }

                    if (!isOld) {
                        return 1;
                    } else {
                        try {
                            oldTempFile.delete();
                        } catch (Throwable e) {
                        }
                    }
                }
            } catch (Throwable e) {
            }

            try {
                // The external temp file is checked the same way, but only when external storage
                // is usable.
                if (ExternalStorage.isUsable(context)) {
                    FileCache cache = FileCache.getInstance();

                    if (cache != null) {
                        File oldTempFile = cache.getFile(tempName);

                        if (oldTempFile != null && oldTempFile.exists()) {
                            boolean isOld = false;
                            if (System.currentTimeMillis() - oldTempFile.lastModified() > 5 * 60 * 1000) {
                                isOld = true;
                            }

                            if (!isOld) {
                                return 1;
                            } else {
                                try {
                                    oldTempFile.delete();
                                } catch (Throwable th) {
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
            }

            try {
                // External storage is used when it has 20 MB (20971520 bytes) free; if any step
                // here fails, out stays null and control falls to the internal storage below.
                if (ExternalStorage.hasFreeSpace(context, 20 * 1024 * 1024)) {
                    FileCache cache = FileCache.getInstance();

                    if (cache != null) {
                        tempFile = cache.getFile(tempName);
                        if (tempFile != null) {
                            out = new FileOutputStream(tempFile);
                        }

                        targetFile = cache.getFile(fileKey);

                        internal = false;
                    }
                }
            } catch (Throwable th) {
            }

            // Fall back to the app's internal storage
            try {
                if (out == null) {

                    try {
                        // Drops any partly set-up external temp file, so only the internal pair
                        // stays in use.
                        targetFile = null;

                        if (tempFile != null && tempFile.exists()) {
                            tempFile.delete();
                        }
                    } catch (Throwable e) {
                    }

                    // Internal storage also needs 20 MB free, otherwise the result is 2 and
                    // nothing is written.
                    if (!InternalStorage.hasFreeSpace(20 * 1024 * 1024)) {
                        return 2;
                    }

                    out = context.openFileOutput(tempName, Context.MODE_PRIVATE);

                    try {
                        tempFile = context.getFileStreamPath(tempName);
                    } catch (Throwable e) {
                    }

                    try {
                        targetFile = context.getFileStreamPath(fileKey);
                    } catch (Throwable e) {
                    }

                    internal = true;
                }
            } catch (Throwable e) {
            }

            // Reached when neither storage gave a stream, including when openFileOutput threw.
            if (out == null) {
                return 2;
            }

            try {
                // The started event fires before the request is sent, so a later failure still
                // comes after a start callback.
                reportStarted();
            } catch (Throwable th) {
            }

            // The task passes itself as the PathListener, whose setPath is where fileName is set.
            httpClient = HttpClientFactory.createClient(context, this);

            httpGet = new HttpGet(url);

            HttpResponse response = httpClient.execute(httpGet);

            int statusCode = response.getStatusLine().getStatusCode();

            // Any status outside 2xx ends with 4, and finally then deletes the open temp file.
            if (statusCode >= 200 && statusCode < 300) {
                String responseName = ResponseParser.getFileName(response, fileName != null ? fileName : url);

                if (responseName == null) {
                    displayName = "安装文件";
                } else {
                    displayName = responseName.trim();
                }

                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    try {
                        totalBytes = entity.getContentLength();
                    } catch (Throwable th) {
                    }
                    in = entity.getContent();

                    if (in != null) {
                        byte[] buffer = new byte[1024];
                        int count = 0;
                        int readCount = 0, percent = 0;
                        long lastTime = System.currentTimeMillis(), elapsed = 0, prevTime = 0, bytesSinceLast = 0;
                        long lastDownloadedBytes = 0;
                        int speed = 0;

                        // Loops until read returns -1 or 0; each chunk is written and counted into
                        // downloadedBytes before the progress check.
                        while ((count = in.read(buffer)) > 0) {
                            out.write(buffer, 0, count);

                            downloadedBytes += count;

                            readCount++;

                            // Report progress and throttle every 50 reads
                            try {
                                // Example: at 512000 of 1024000 bytes, percent is 50; if 51200
                                // bytes arrived over 500 ms since the last report, speed is
                                // 51200*1000/500 = 102400 bytes per second.
                                if (readCount % 50 == 0) {
                                    // The first interval is measured from just before the loop,
                                    // where lastTime was first set.
                                    prevTime = lastTime;

                                    try {
                                        if (totalBytes > 0) {
                                            lastTime = System.currentTimeMillis();
                                            elapsed = lastTime - prevTime;
                                            bytesSinceLast = downloadedBytes - lastDownloadedBytes;
                                            lastDownloadedBytes = downloadedBytes;
                                            percent = (int) (downloadedBytes * 100 / totalBytes);
                                            speed = 0;
                                            // A zero interval leaves speed at 0 instead of
                                            // dividing by zero.
                                            if (elapsed > 0) {
                                                try {
                                                    speed = (int) (bytesSinceLast * 1000 / elapsed);
                                                } catch (Throwable th) {
                                                }
                                            }
                                            reportProgress(percent, speed);
                                        } else {
                                            reportProgress(50, 0);
                                        }
                                    } catch (Throwable th) {
                                    }

                                    try {
                                        Thread.sleep(sleepMillis);
                                    } catch (Throwable th) {
                                    }
                                }
                            } catch (Throwable th) {
                            }
                        }

                        try {
                            if (out != null) {
                                // Closed here so the file is complete before the MD5 check below;
                                // the close in finally then runs a second time.
                                out.close();
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
            } else {
                return 4;
            }

            // A null entity or stream skips the loop and can leave an empty temp file, in which
            // case the MD5 check decides the result.
            if (tempFile == null) {
                return 4;
            } else if (!tempFile.exists()) {
                return 4;
            } else {
            	
            	boolean md5Matched = false;
            	try{
            		// A checksum mismatch and a throw from checkMd5 are treated alike: the temp
            		// file is deleted and the result is 4.
            		md5Matched = FileCache.checkMd5(tempFile,md5);
            	}catch(Throwable e){
            		md5Matched = false;
            	}
            	if(!md5Matched){
            		 try {
                         tempFile.delete();
                         Logger.debug("temp文件下载完成，但通过md5sum校验失败，已经删除temp文件 并且返回null");
                     } catch (Throwable e) {
                     }

                     targetFile = null;

                     return 4;
            	}
            	
                // The temp file takes the key name only after the MD5 matches; renameTo's result
                // is not checked here, but notifyResult checks targetFile again before it reports.
                tempFile.renameTo(targetFile);

                // Cleared so that the finally block does not try to delete it.
                tempFile = null;

                return 0;
            }
        } catch (Throwable e) {
            // Any throw, including one from execute or a read, gives 4; finally still closes the
            // streams, deletes an unfinished temp file, aborts the request and shuts down the
            // client.
            return 4;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Throwable e) {
            }

            try {
                // Removing the unfinished temp file keeps a fresh .tmp from making the next
                // attempt for this url return 1.
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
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
                if (httpGet != null) {
                    httpGet.abort();
                }
            } catch (Throwable e) {
            }

            try {
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Maps the result code to a single callback: 0 goes to onFileDownloaded, 1 to onDownloadBusy,
     * 3 to onFileCached, and 2 and 4 to onDownloadFailed with the task title plus the failure
     * suffix and a storage or network message.
     */
    protected void notifyResult(int resultCode) {
        try {
            String title = " 下载失败";
            switch (resultCode) {
                case 0:

                    try {
                       
                        // Code 0 is passed on only if the renamed file exists and passes the MD5
                        // check once more; otherwise the listener hears nothing.
                        if (targetFile != null && targetFile.exists() && FileCache.checkMd5(targetFile,md5)) {
                            reportSuccess();
                        }
                    } catch (Throwable e) {
                    }

                    break;
                case 1:

                    try {
                        reportBusy();
                    } catch (Throwable e) {
                    }

                    break;
                case 3:

                    try {
                        reportCached();
                    } catch (Throwable e) {
                    }

                    break;
                case 2:

                    try {
                        try {
                            // The title is the task title joined with DialogStrings key b; the
                            // literal set above is kept only if the lookup throws.
                            title = this.title + (String) DialogStrings.getStrings().get("b");
                        } catch (Exception e) {
                        }

                        String message = "存储空间不足，请确保存储卡有足够空间!";
                        try {
                            message = (String) DialogStrings.getStrings().get("a");
                        } catch (Exception e) {
                        }

                        reportError(title, message);
                    } catch (Throwable e) {
                    }

                    break;
                case 4:
                // Code 4 and any unknown code both report a network failure.
                default:

                    try {
                        try {
                            title = this.title + (String) DialogStrings.getStrings().get("b");
                        } catch (Exception e) {
                        }

                        String message = "请检查网络设置并且重新下载!";
                        try {
                            message = (String) DialogStrings.getStrings().get("c");
                        } catch (Exception e) {
                        }

                        reportError(title, message);
                    } catch (Throwable e) {
                    }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Returns at once; the download and every listener callback run on the new thread.
     */
    void start() {
        try {
            new Thread(this).start();
        } catch (Throwable e) {
        }
    }

    @Override
    public void run() {
        try {
            notifyResult(doDownload());
        } catch (Throwable e) {
        }
    }

    protected void reportProgress(int percent, int speed) {
        try {
            if (listener != null) {
                try {
                    // Built once, from the DialogStrings d label (or the literal if the lookup
                    // throws) followed by the title, and reused for later reports.
                    if (progressText == null) {
                        progressText = "正在下载:" + title;
                        try {
                            progressText = (String) DialogStrings.getStrings().get("d") + title;
                        } catch (Exception e) {
                        }
                    }
                } catch (Throwable th) {

                }
                listener.onProgress(context, taskId, progressText, percent, speed);
            }
        } catch (Throwable e) {
        }
    }

    protected void reportSuccess() {
        try {
            if (listener != null) {
                listener.onFileDownloaded(context, taskId, targetFile, internal);
            }
        } catch (Throwable e) {
        }
    }

    protected void reportError(String caption, String details) {
        try {
            if (listener != null) {
                listener.onDownloadFailed(context, taskId, caption, details);
            }
        } catch (Throwable e) {
        }
    }

    protected void reportBusy() {
        try {
            if (listener != null) {
                listener.onDownloadBusy(context, taskId);
            }
        } catch (Throwable e) {
        }
    }

    protected void reportStarted() {
        try {
            if (listener != null) {
                listener.onDownloadStarted(context, taskId);
            }
        } catch (Throwable e) {
        }
    }

    protected void reportCached() {
        try {
            if (listener != null) {
                listener.onFileCached(context, taskId, targetFile, internal);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * PathListener callback; the path it receives becomes the name hint passed to ResponseParser.
     */
    @Override
    public void setPath(String str) {
        fileName = str;
    }
}
