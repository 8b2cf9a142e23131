/*
 * Derives file locations for downloaded packages in the external storage root, naming each file by
 * a digest of request fields so that the same request always maps to the same path. Each getter
 * returns null when external storage is unusable or an exception occurs. isFresh decides whether a
 * file downloaded earlier can be reused.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.os.Environment;

import java.io.File;

class CacheFileUtil {

    /**
     * Unlike getCacheFile, the name mixes in this app's own package name and leaves out the
     * version code.
     */
    static File getPackageCacheFile(Context context, DownloadRequest request) {
        File file = null;
        try {
            if (ExternalStorage.isUsable(context)) {
                final String dirPath = Environment
                        .getExternalStorageDirectory()
                        + "";
                File dir = new File(dirPath);
                // The directory is the storage root itself, so mkdirs only matters if it is
                // absent, and its result is not checked.
                if (!dir.exists())
                    dir.mkdirs();
                String cacheName = buildPackageFileName(context, request);
                final String filePath = dirPath + File.separator + cacheName;
                file = new File(filePath);
            }
        } catch (Exception ex) {
        }
        return file;
    }

    static File getCacheFile(Context context, DownloadRequest request) {
        File file = null;
        try {
            if (ExternalStorage.isUsable(context)) {
                final String dirPath = Environment.getExternalStorageDirectory() + "";
                File dir = new File(dirPath);
                if (!dir.exists())
                    dir.mkdirs();
                String cacheName = buildFileName(request);
                final String filePath = dirPath + File.separator + cacheName;
                file = new File(filePath);
            }
        } catch (Exception ex) {
        }
        return file;
    }

    /**
     * Builds the same path as getCacheFile, but returns null unless the file already exists on
     * disk.
     */
    static File getExistingCacheFile(Context context, DownloadRequest request) {
        File existing = null;
        try {
            if (ExternalStorage.isUsable(context)) {
                final String dirPath = Environment.getExternalStorageDirectory() + "";
                File dir = new File(dirPath);
                if (!dir.exists())
                    dir.mkdirs();
                String cacheName = buildFileName(request);
                final String filePath = dirPath + File.separator + cacheName;
                File cacheFile = new File(filePath);
                if (cacheFile.exists()) {
                    existing = cacheFile;
                }
            }
        } catch (Exception ex) {
        }
        return existing;
    }

    /**
     * A file counts as fresh for 300000 ms, which is five minutes after its last modification. For
     * example, a file modified 6 minutes ago gives a diff of 360000, fails the check and is
     * deleted, so a stale file never lingers for the next caller. Null, missing or failing input
     * returns false.
     */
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

    /**
     * Digests the package name and the URL separately, joins them with the version code, and
     * digests the result. A new version code therefore produces a different file name for the same
     * URL.
     */
    static String buildFileName(DownloadRequest request) {
        String appDigest = DigestUtil.digest(request.packageName);
        String urlDigest = DigestUtil.digest(request
                .downloadUrl);
        String joined = appDigest + urlDigest + request.versionCode;
        return DigestUtil.digest(joined);
    }

    static String buildPackageFileName(Context context,
            DownloadRequest request) {
        String packageDigest = DigestUtil.digest(context.getPackageName());
        String appDigest = DigestUtil.digest(request.packageName);
        String urlDigest = DigestUtil.digest(request
                .downloadUrl);
        String joined = packageDigest + appDigest + urlDigest;
        return DigestUtil.digest(joined);
    }

}
