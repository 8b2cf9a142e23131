package net.youmi.android.appoffers;

import java.util.Hashtable;

class AppCache {

    private static Hashtable cache = new Hashtable(25);

    static String trimToNull(String value) {
        if (value == null) {
            return null;
        } else {
            final String trimmed = value.trim();
            if (trimmed.length() > 0) {
                return trimmed;
            } else {
                return null;
            }
        }
    }

    static ApkDownloadTask find(String appId) {
        ApkDownloadTask value = null;
        final String trimmed = trimToNull(appId);
        value = AppCache.lookup(trimmed);
        return value;
    }

    static ApkDownloadTask lookup(String appId) {
        try {
            if (appId == null)
                return null;
            if (cache == null)
                cache = new Hashtable(25);
            if (cache.containsKey(appId))
                return (ApkDownloadTask) cache.get(appId);
        } catch (Exception ex) {
        }
        return null;
    }

    static synchronized boolean register(ApkDownloadTask task) {
        if (cache == null) {
            cache = new Hashtable(25);
        }
        if (task == null)
            return false;
        String appId = trimToNull(task.getRequest().appId);
        if (appId == null) {
            return false;
        }
        ApkDownloadTask local = lookup(appId);

        if (local != null) {
            if (local == task) {
                return true;
            } else if (local.getState() == 0) {
                return false;
            } else if (local.getState() == 1) {
                cache.remove(appId);
                cache.put(appId, task);
                return true;
            } else {
                return false;
            }
        } else {
            cache.put(appId, task);
            return true;
        }
    }

    static boolean isInstalled(String pkgName) {
        ApkDownloadTask task = find(pkgName);
        if (task != null && task.getState() == 0) {
            return true;
        }
        return false;
    }

}
