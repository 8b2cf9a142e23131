/*
 * Keeps one ApkDownloadTask per package name in a shared static table, keyed by the trimmed name.
 * Callers register a task before it runs and query the table by package. register decides whether
 * a new task may take a package's slot, based on the state of the task already there.
 */
package net.youmi.android.appoffers;

import java.util.Hashtable;

class AppCache {

    private static Hashtable cache = new Hashtable(25);

    /**
     * Returns null for null or whitespace-only input, so " " and "" never become keys.
     */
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

    static ApkDownloadTask find(String packageName) {
        return lookup(trimToNull(packageName));
    }

    /**
     * Expects a name that is already trimmed. Any exception during the lookup yields null, the
     * same as a miss.
     */
    static ApkDownloadTask lookup(String packageName) {
        try {
            if (packageName == null)
                return null;
            if (cache == null)
                cache = new Hashtable(25);
            if (cache.containsKey(packageName))
                return (ApkDownloadTask) cache.get(packageName);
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
        String packageName = trimToNull(task.getRequest().packageName);
        if (packageName == null) {
            return false;
        }
        ApkDownloadTask registered = lookup(packageName);

        // An existing entry in state 0 blocks the newcomer, an entry in state 1 is replaced, and
        // any other state also blocks. Registering the same task again succeeds. For example, with
        // task A in state 0 under "com.x", registering B for "com.x" returns false.
        if (registered != null) {
            if (registered == task) {
                return true;
            } else if (registered.getState() == 0) {
                return false;
            } else if (registered.getState() == 1) {
                cache.remove(packageName);
                cache.put(packageName, task);
                return true;
            } else {
                return false;
            }
        } else {
            cache.put(packageName, task);
            return true;
        }
    }

    static boolean isDownloading(String packageName) {
        ApkDownloadTask task = find(packageName);
        if (task != null && task.getState() == 0) {
            return true;
        }
        return false;
    }

}
