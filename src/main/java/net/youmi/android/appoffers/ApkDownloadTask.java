/*
 * Downloads an offer's app package on an AsyncTask and reports it through notifications. The
 * background step first reuses a usable copy: a valid internal file, then an existing cache file.
 * It stops when the package is already downloading or a fresh package cache file exists. Otherwise
 * it registers with AppCache, streams the HTTP body to external or internal storage, and publishes
 * progress text. onProgressUpdate turns that text into a progress notification. onPostExecute
 * hands the file to DownloadRecord, shows completion or failure, sets state to 1 and tells the
 * listener.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载任务
 */
class ApkDownloadTask extends AsyncTask<DownloadRequest, String, File> implements
        PathListener {
    // /////////////////////////////////////////////////////////////////////

    ApkDownloadTask(Context context, ImageLoadListener listener) {
        // 记录上下文
        this.context = context;
        this.listener = listener;
    }

    // /////////////////////////////////////////////////////////////////////

    private NotificationHelper notification;

    private Context context;

    private String name;

    private String url;

    private long downloadedBytes = 0;

    /**
     * Content length from the response entity. When it is zero or negative (length not sent),
     * progress shows the plain downloading text instead of a percentage.
     */
    private long totalBytes = 0;

    /**
     * Title for the progress and completion notifications, taken from the response. It is null
     * until the response has been parsed.
     */
    private String contentName;

    /**
     * Called once at the end of finish, whatever the outcome.
     */
    private ImageLoadListener listener;

    // 保留下载请求对象
    private DownloadRequest request;

    /**
     * 是否下载失败
     */
    private boolean failed = false;

    /**
     * 是否在内部存储
     */
    private boolean internalStorage = false;

    /**
     * 进度更新使用
     */
    private StringBuilder progressText = new StringBuilder();

    // //////////////////////////////////////////////////////////////////////////

    DownloadRequest getRequest() {
        // Null until download has read a request from its arguments.
        return request;
    }

    // /////////////////////////////////////////////////////////////////////

    protected File download(DownloadRequest... args) {
        // Declared outside the try so the finally block can release whichever of them were opened.
        DefaultHttpClient httpClient = null;
        HttpGet httpGetter = null;
        InputStream stream = null;
        OutputStream output = null;

        try {
            // 参数检测
            if (args == null) {
                failed = true;
                return null;
            }
            if (args.length > 0) {
                request = args[0];
                if (request == null) {
                    failed = true;
                    return null;
                }
                if (request.packageName == null) {
                    failed = true;
                    return null;
                }
                url = request.downloadUrl;
                if (url == null) {
                    failed = true;
                    return null;
                }
                url = url.trim();
            }
            // An empty URL returns null while failed is still false, so finish reports nothing.
            if (url.length() <= 0) {
                return null;
            }

            // 初始化文件
            this.name = this.url;

            // This is the same name the download later writes to internally. A partly written file
            // from one task therefore stops another task for the same request at the age check
            // below.
            String internalName = CacheFileUtil.buildFileName(request);

            // 如果内部存储有同名文件
            File internalCache = null;
            try {
                internalCache = context.getFileStreamPath(internalName);
                if ((internalCache != null) && (internalCache.exists())) {
                    // A file that parses as a package archive is returned as it is, with no
                    // download.
                    PackageInfo archiveInfo = PackageUtils.getArchiveInfo(context,
                            internalCache.getPath());
                    if (archiveInfo != null) {
                        // 使用缓存
                        return internalCache;
                    }
                    // 如果文件存在时间超过5分钟
                    long age = System.currentTimeMillis() - internalCache.lastModified();
                    // An invalid file changed within the last five minutes (5 × 60 × 1000 = 300000
                    // ms) makes this task stop without downloading. An older one is deleted and
                    // the checks go on.
                    if (age > (5 * 60 * 1000)) {
                        internalCache.delete();
                    } else {
                        // 不允许开始新的下载，返回
                        return null;
                    }
                }
            } catch (Exception exce) {
            }

            // 首先判断是否有系统缓存文件
            File cacheFile = CacheFileUtil.getExistingCacheFile(context,
                    this.request);
            // 首先检测文件的有效性
            if ((cacheFile != null) && cacheFile.exists()) {
                // 判断文件有效
                PackageInfo info = PackageUtils.getArchiveInfo(context,
                        cacheFile.getPath());
                if (info != null) {
                    // 文件有效
                    return cacheFile;
                }
            }

            // Checked only after both cache lookups, so a valid cached file is still returned
            // while another task is downloading the package.
            if (AppCache.isDownloading(request.packageName)) {
                // 此程序正在下载时，不开始新的下载
                return null;
            }

            // 检测包缓存文件
            File packageCache = CacheFileUtil.getPackageCacheFile(context,
                    this.request);
            // A fresh package cache file also stops the task. A stale one is kept and later
            // becomes the download target.
            if ((packageCache != null) && (CacheFileUtil.isFresh(packageCache))) {
                // 包缓存文件满足条件时不开始新的下载
                return null;
            }

            // From here on, any null return counts as a failure: failed is never cleared, and
            // finish shows the failure message only when it is set. The earlier null returns
            // finish silently.
            failed = true;

            // 本任务登记
            AppCache.register(this);

            // //连接服务器
            httpClient = HttpClientFactory.createClient(context, this);
            httpGetter = new HttpGet(url);

            // 执行下载
            HttpResponse response = httpClient.execute(httpGetter);

            // 发布进度
            try {
                // publishProgress hands the text to onProgressUpdate on the UI thread. Any error
                // in posting it is ignored so the download goes on.
                publishProgress("正在连接服务器...");
            } catch (Exception ee) {
            }

            // Any status other than 200 skips to the final return null, which is reported as a
            // failure.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 下载文件名称
                contentName = ResponseParser.getFileName(response, name);

                // 处理数据流
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    //
                    this.totalBytes = entity.getContentLength();
                    String filePathInternal = CacheFileUtil
                            .buildFileName(request);

                    File realCacheFile = null;

                    // 条件允许时，使用包缓存文件
                    if (ExternalStorage.isUsable(context)) {
                        // External storage comes first: the stale package cache file if there is
                        // one, else a new package cache file. Any error leaves output null.
                        try {
                            // 检测缓存目录是否存在
                            if (packageCache != null) {
                                // 有效的包缓存文件
                                realCacheFile = packageCache;
                            } else {
                                // 获取目录
                                realCacheFile = CacheFileUtil
                                        .getPackageCacheFile(context, request);
                            }
                            if (realCacheFile != null) {
                                // 存在
                                output = new FileOutputStream(realCacheFile);
                            }
                        } catch (Exception err) {
                        }
                    }

                    // Falls back to the internal file. internalStorage is recorded so
                    // DownloadRecord learns where the file lives. World-readable mode lets other
                    // processes read it.
                    if (output == null) {
                        // 创建文件流
                        output = context.openFileOutput(filePathInternal,
                                Context.MODE_WORLD_READABLE);
                        internalStorage = true;
                    }
                    if (output == null) {
                        // 没有输出目标准备
                        return null;
                    }

                    // 数据
                    stream = entity.getContent();
                    if (stream == null) {
                        // 下载失败
                        return null;
                    }
                    // 数据源
                    try {
                        publishProgress("正在下载");
                    } catch (Exception ee) {
                    }

                    // 下载数据
                    long lastTime = System.currentTimeMillis();
                    long elapsed = 0;
                    long lastBytes = 0;
                    int bytesRead = 0;
                    int speed = 0;
                    byte[] buffer = new byte[1024];
                    int iteration = 0;
                    // Each read returns at most 1024 bytes. The loop ends at end of stream.
                    while ((bytesRead = stream.read(buffer)) > 0) {
                        output.write(buffer, 0, bytesRead);
                        downloadedBytes += bytesRead;
                        iteration++;

                        // 发布进度
                        try {
                            // Only every 50th read publishes, so at most 51200 bytes pass between
                            // two progress messages.
                            if ((iteration % 50) == 0) {
                                try {
                                    if (this.totalBytes > 0) {
                                        // 取得当前系统毫秒
                                        elapsed = System.currentTimeMillis()
                                                - lastTime;
                                        // lastTime becomes the current time, so the next speed is
                                        // measured from this update.
                                        lastTime += elapsed;
                                        long deltaBytes = downloadedBytes
                                                - lastBytes;
                                        lastBytes = downloadedBytes;

                                        // 清理缓存
                                        this.progressText.delete(0,
                                                this.progressText.length());

                                        // For example, 512000 of 2048000 bytes gives 512000 × 100
                                        // / 2048000 = 25 percent.
                                        int progress = (int) (downloadedBytes
                                                * 100 / this.totalBytes);

                                        this.progressText.append("已完成 : ");
                                        this.progressText.append(progress);
                                        this.progressText.append("%");

                                        // 速度计算
                                        if (elapsed > 0) {
                                            try {
                                                // 速度， B/ms * 1000 =>
                                                // Byte/s
                                                // / 1024 => KB/s
                                                speed = (int) (((deltaBytes * 1000) / (elapsed * 1024)));
                                                if (speed >= 0) {
                                                    this.progressText
                                                            .append("  ,下载速度: ");
                                                    this.progressText
                                                            .append(speed);
                                                    this.progressText
                                                            .append("KB/S");
                                                }
                                            } catch (Exception exx) {
                                            }
                                        }

                                        publishProgress(this.progressText
                                                .toString());
                                    } else {
                                        publishProgress("正在下载");
                                    }
                                } catch (Exception ee) {
                                }
                            }

                        } catch (Exception ee) {
                        }
                    }

                    // 下载结束，确定结果文件
                    if ((realCacheFile != null) && realCacheFile.exists()) {
                        // 取得带版本的正式的缓存文件
                        File cache = CacheFileUtil.getCacheFile(context,
                                request);
                        // The external file is renamed to the versioned cache file. renameTo's
                        // result is not read; whether the target exists decides. If it does not,
                        // the internal file is tried.
                        if (cache != null) {
                            // 使用带版本的正式的缓存文件
                            realCacheFile.renameTo(cache);

                            if (cache.exists()) {
                                // 使用带版本的正式的缓存文件
                                return cache;
                            }
                        }
                    }

                    // An internal file exists here only if this run wrote it, because an earlier
                    // one was returned, deleted, or made the task stop.
                    File internalFile = context.getFileStreamPath(filePathInternal);
                    if ((internalFile != null) && internalFile.exists()) {
                        // 使用内部存储文件
                        return internalFile;
                    } else {
                        return null;
                    }
                }
            }
        } catch (Exception exce) {
            // Also covers exceptions thrown before the network step, so these are reported as
            // failures too.
            failed = true;
        } finally {
            // 输出流关闭
            try {
                // Runs before the returned file reaches finish, so the output is closed by then.
                // Each release has its own guard so one error does not skip the others.
                if (output != null) {
                    output.close();
                }
            } catch (Exception exce) {
            }
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception exce) {
            }
            try {
                if (httpGetter != null) {
                    httpGetter.abort();
                }
            } catch (Exception exce) {
            }
            try {
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception exce) {
            }
        }

        // //////////////////////////////////////////////////////////////////////

        return null;
    }

    // //////////////////////////////////////////////////////////////////

    protected void updateProgress(String... progress) {
        // Runs on the UI thread. The first non-null message creates the notification helper, and
        // later messages update that same notification.
        super.onProgressUpdate(progress);
        try {
            if (progress == null) {
                return;
            }
            String msg = null;
            if (progress.length > 0) {
                msg = progress[0];
            }
            if (msg == null) {
                return;
            }
            // 发送进度
            if (this.notification == null) {
                // 创建通知
                this.notification = new NotificationHelper(context);
            }
            if (this.notification != null) {
                // 更新通知
                this.notification.showProgress(contentName, msg);
            }
        } catch (Exception exce) {

        }
    }

    // //////////////////////////////////////////////////////////////////

    private int state = 0;

    /**
     * state is set first, so getState reports 1 even if the reporting below throws.
     */
    protected void finish(File file) {
        super.onPostExecute(file);

        // 修改下载状态
        this.state = 1;

        try {
            if (file == null) {
                // A null file with failed unset comes from a cache check or a download in
                // progress, and shows nothing.
                if (this.failed) {
                    // 下载失败
                    try {
                        MessageUtil.showMessage(context, "下载失败,请稍后重试");

                        if (this.notification == null) {
                            // 创建通知
                            this.notification = new NotificationHelper(context);
                        }
                        if (this.notification != null) {
                            this.notification.showFailure("下载" + this.request.title
                                    + "失败", "下载失败,请稍后重试");
                        }
                    } catch (Exception exce) {

                    }
                }
            } else {
                // 发送完成信息
                DownloadRecord record = new DownloadRecord(context, request);
                // Success depends on DownloadRecord accepting the file. internalStorage tells it
                // which storage the file is in.
                boolean registered = record.loadFromApk(request.offerId, file,
                        internalStorage);
                if (registered) {

                    // 告知用户成功下载
                    try {
                        if (this.notification == null) {
                            // 创建通知
                            this.notification = new NotificationHelper(context);
                        }
                        if (this.notification != null) {
                            // 更新通知
                            this.notification.showComplete(this.contentName, "下载完成,点击进行安装", file);
                            try {
                                // The notification id is stored under the package name, so it can
                                // be found by package later.
                                NotificationRegistry.addNotificationId(
                                        this.request.packageName,
                                        this.notification.getNotificationId());
                            } catch (Exception err) {
                            }
                        }
                    } catch (Exception exce) {
                    }
                } else {
                    // 下载失败
                    try {
                        MessageUtil.showMessage(context, "下载失败,请稍后重试");

                        if (this.notification == null) {
                            // 创建通知
                            this.notification = new NotificationHelper(context);
                        }
                        if (this.notification != null) {
                            this.notification.showFailure("下载" + this.request.title
                                    + "失败", "下载失败,请稍后重试");
                        }
                    } catch (Exception exce) {

                    }
                }
            }
        } catch (Exception err) {
        }

        // 通知监听器
        try {
            // Called last and guarded, so the listener hears the end even when reporting failed.
            if (this.listener != null) {
                this.listener.onTaskFinished();
            }
        } catch (Exception err) {
        }

    }

    // //////////////////////////////////////////////////////////////////

    @Override
    public void setPath(String name) {
        // name starts as the URL. Whatever value it holds when the response arrives is passed to
        // ResponseParser as the fallback file name.
        this.name = name;
    }

    // //////////////////////////////////////////////////////////////////

    /**
     * 返回下载的状态
     */
    int getState() {
        // 0 while running, 1 once finish has run.
        return this.state;
    }

    // //////////////////////////////////////////////////////////////////

    @Override
    protected void onPostExecute(File file) {
        // The AsyncTask hooks only forward: doInBackground runs download on the worker thread,
        // while onProgressUpdate and onPostExecute run on the UI thread.
        this.finish(file);
    }

    @Override
    protected File doInBackground(DownloadRequest... args) {
        return this.download(args);
    };

    @Override
    protected void onProgressUpdate(String... progress) {
        this.updateProgress(progress);
    }

    // //////////////////////////////////////////////////////////////////

}
