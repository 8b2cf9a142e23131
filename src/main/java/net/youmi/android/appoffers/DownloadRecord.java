package net.youmi.android.appoffers;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * A downloaded APK of the native offer list, waiting for its install and award
 */
class DownloadRecord {

    private Context context;

    DownloadRequest request;

    int offerId;

    private String packageName;

    // a version of the package was installed already when the APK was downloaded
    private boolean alreadyInstalled = false;

    // the install has been reported
    private boolean reported = false;

    DownloadRecord(Context context, DownloadRequest request) {
        this.context = context;
        this.request = request;
    }

    /**
     * Reads the package of the APK and registers the record; false when the file is no APK
     */
    boolean loadFromApk(int offerId, File file, boolean internal) {
        try {
            PackageInfo info = PackageUtils.getArchiveInfo(context, file.getPath());
            if (info == null) {
                return false;
            }
            this.offerId = offerId;
            this.packageName = info.packageName;
            this.alreadyInstalled = PackageUtils.getPackageInfo2(context, packageName) != null;
            DownloadRegistry.registerRecord(context, this, file);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    String getPackageName() {
        return packageName;
    }

    boolean isAlreadyInstalled() {
        return alreadyInstalled;
    }

    boolean isReported() {
        return reported;
    }

    void markReported() {
        reported = true;
    }
}
