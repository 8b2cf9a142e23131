/*
 * Tracks downloads that reached the record stage and turns a later install into a points reward.
 * registerRecord stores the record, marks the package completed, remembers its file and starts the
 * shared TaskPersister. awardPoints later credits points once for each recorded,
 * not-yet-installed, unreported package and launches an OffersFetchTask for it. consumeCompleted
 * deletes the remembered file and reports whether the package was marked completed. All three
 * share static tables keyed by package name.
 */
package net.youmi.android.appoffers;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;

class DownloadRegistry {

    /**
     * Maps package name to DownloadRecord. Only records that were not already installed at
     * registration are added.
     */
    private static Hashtable records = new Hashtable(25);

    /**
     * Holds package names passed to registerRecord; nothing here removes them.
     */
    private static HashSet completed = new HashSet(20);

    /**
     * Maps package name to the downloaded file, which is kept until consumeCompleted deletes it.
     */
    private static Hashtable files = new Hashtable(30);

    private static TaskPersister receiver = null;

    static void awardPoints(Context context, String packageName, int points) {
        try {
            final String trimmed = packageName == null ? null : packageName.trim();
            if (trimmed != null && trimmed.length() > 0) {
                // Packages without a registered record, records flagged as already installed, and
                // records already reported all fall through silently, so no points are awarded for
                // them.
                if (records.containsKey(trimmed) == false) {
                } else {
                    DownloadRecord record = (DownloadRecord) records.get(trimmed);
                    if (record == null) {
                    } else {
                        if (record.isAlreadyInstalled()) {
                        } else {
                            boolean reported = record.isReported();
                            if (reported == false) {
                                //success install
                                try {
                                    // Points go to PointsStore first. The reward message naming
                                    // the points and the currency name is shown only when the add
                                    // succeeded and AppConfig.showReward is set; otherwise an
                                    // empty message is shown.
                                    if (points > 0) {
                                        if (PointsStore.getInstance().addPoints(context, points)) {
                                            if (AppConfig.showReward) {
                                                MessageUtil.showRewardMessage(context, "安装成功,获得" + points + SessionPrefs.getCurrencyName(context));
                                            } else {
                                                MessageUtil.showMessage(context, "");
                                            }
                                        } else {
                                            MessageUtil.showMessage(context, "");
                                        }
                                    } else {
                                        MessageUtil.showMessage(context, "");
                                    }
                                } catch (Exception ex) {
                                }
                                // Runs even when the points step failed, because the earlier try
                                // swallows its exceptions.
                                try {
                                    final OffersFetchTask reportTask = new OffersFetchTask(
                                            context, record);
                                    reportTask.execute(new Void[]{});
                                } catch (Exception ex) {

                                }
                            } else {
                                //the app has been installed
                            }
                        }
                    }
                }
            } else {
                //invalid app id
            }
        } catch (Exception ex) {
        }
    }

    static boolean consumeCompleted(String packageName) {
        if (files == null) {
            files = new Hashtable(20);
        }
        if (completed == null) {
            completed = new HashSet(25);
        }
        // Whenever an entry is present, the file is deleted and the entry removed, whatever the
        // return value. The package stays in completed, so repeated calls keep returning true.
        if (files != null && files.containsKey(packageName)) {
            try {
                final File file = (File) files.get(packageName);
                if (file != null) {
                    if (file.delete()) {
                    }
                }
            } catch (Exception ex) {
            }
            try {
                files.remove(packageName);
            } catch (Exception ex) {
                Logger.error(String.valueOf(ex));
            }
        }
        if (completed.contains(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    static void registerRecord(Context context, DownloadRecord record, File file) {
        try {
            if (record == null)
                return;
            if (record.getPackageName() == null)
                return;
            if (records == null)
                records = new Hashtable(25);
            // An existing record for the package is never overwritten.
            if (records.containsKey(record.getPackageName()) == false
                    && record.isAlreadyInstalled() == false)
                records.put(record.getPackageName(), record);
            if (files == null)
                files = new Hashtable(25);
            if (completed == null) {
                completed = new HashSet(25);
            }
            try {
                completed.add(record.getPackageName());
            } catch (Exception ex) {

            }
            // Only the first file registered for a package is kept.
            if (file != null) {
                if (files.containsKey(record.getPackageName()) == false) {
                    files.put(record.getPackageName(), file);
                }
            }
            // One TaskPersister is created lazily and reused, and start is called on every
            // registration.
            if (receiver == null) {
                receiver = new TaskPersister();
            }
            receiver.start(context);
        } catch (Exception ex) {

        }
    }

}
