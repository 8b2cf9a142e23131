package net.youmi.android.appoffers;

import android.content.Context;
import android.os.Environment;

import java.io.File;

class CacheFileUtil {

    static File getPackageCacheFile(Context context, DownloadRequest request) {
        File file = null;
        try {
            if (ExternalStorage.isUsable(context)) {
                final String str = Environment
                        .getExternalStorageDirectory()
                        + "";
                File dir = new File(str);
                if (!dir.exists())
                    dir.mkdirs();
                String cacheName = buildPackageFileName(context, request);
                final String str2 = str + File.separator + cacheName;
                file = new File(str2);
            }
        } catch (Exception ex) {
        }
        return file;
    }

    static File getCacheFile(Context context, DownloadRequest request) {
        File file = null;
        try {
            if (ExternalStorage.isUsable(context)) {
                final String str = Environment.getExternalStorageDirectory() + "";
                File dir = new File(str);
                if (!dir.exists())
                    dir.mkdirs();
                String cacheName = buildFileName(request);
                final String str2 = str + File.separator + cacheName;
                file = new File(str2);
            }
        } catch (Exception ex) {
        }
        return file;
    }

    static File getExistingCacheFile(Context context, DownloadRequest request) {
        File existing = null;
        try {
            if (ExternalStorage.isUsable(context)) {
                final String str = Environment.getExternalStorageDirectory() + "";
                File dir = new File(str);
                if (!dir.exists())
                    dir.mkdirs();
                String cacheName = buildFileName(request);
                final String str2 = str + File.separator + cacheName;
                File cacheFile = new File(str2);
                if (cacheFile.exists()) {
                    existing = cacheFile;
                }
            }
        } catch (Exception ex) {
        }
        return existing;
    }

    static boolean isFresh(File target) {
        try {
            if (target != null) {
                if (target.exists()) {
                    //has been downloaded
                    long diff = System.currentTimeMillis() - target.lastModified();
                    if (diff <= 300000L) {
                        return true;
                    } else {
                        target.delete();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    static String buildFileName(DownloadRequest request) {
        String part1 = DigestUtil.digest(request.packageName);
        String part2 = DigestUtil.digest(request
                .downloadUrl);
        String part3 = part1 + part2 + request.versionCode;
        String fileName = DigestUtil.digest(part3);
        return fileName;
    }

    static String buildPackageFileName(Context context,
            DownloadRequest request) {
        String part0 = DigestUtil.digest(context.getPackageName());
        String part1 = DigestUtil.digest(request.packageName);
        String part2 = DigestUtil.digest(request
                .downloadUrl);
        String part3 = part0 + part1 + part2;
        String fileName = DigestUtil.digest(part3);
        return fileName;
    }

}
