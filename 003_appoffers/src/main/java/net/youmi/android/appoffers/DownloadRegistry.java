package net.youmi.android.appoffers;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;

class DownloadRegistry {

    private static Hashtable tasks = new Hashtable(25);

    private static HashSet completed = new HashSet(20);

    private static Hashtable files = new Hashtable(30);

    private static TaskPersister manager = null;

    static void awardPoints(Context context, String packageName, int points) {
        try {
            final String trimmed = packageName == null ? null : packageName.trim();
            if (trimmed != null && trimmed.length() > 0) {
                if (tasks.containsKey(trimmed) == false) {
                } else {
                    DownloadRecord task = (DownloadRecord) tasks.get(trimmed);
                    if (task == null) {
                    } else {
                        if (task.hasVersionInfo()) {
                        } else {
                            boolean isExist = task.isInstalled();
                            if (isExist == false) {
                                //success install
                                try {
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
                                try {
                                    final OffersFetchTask resourceTask = new OffersFetchTask(
                                            context, task);
                                    resourceTask.execute(new Void[]{});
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

    static boolean consumeCompleted(String pkgName) {
        if (files == null) {
            files = new Hashtable(20);
        }
        if (completed == null) {
            completed = new HashSet(25);
        }
        if (files != null && files.containsKey(pkgName)) {
            try {
                final File file = (File) files.get(pkgName);
                if (file != null) {
                    if (file.delete()) {
                    }
                }
            } catch (Exception ex) {
            }
            try {
                files.remove(pkgName);
            } catch (Exception ex) {
                Logger.error(String.valueOf(ex));
            }
        }
        if (completed.contains(pkgName)) {
            return true;
        } else {
            return false;
        }
    }

    static void registerTask(Context context, DownloadRecord task, File file) {
        try {
            if (task == null)
                return;
            if (task.getPackageName() == null)
                return;
            if (tasks == null)
                tasks = new Hashtable(25);
            if (tasks.containsKey(task.getPackageName()) == false
                    && task.hasVersionInfo() == false)
                tasks.put(task.getPackageName(), task);
            if (files == null)
                files = new Hashtable(25);
            if (completed == null) {
                completed = new HashSet(25);
            }
            try {
                completed.add(task.getPackageName());
            } catch (Exception ex) {

            }
            if (file != null) {
                if (files.containsKey(task.getPackageName()) == false) {
                    files.put(task.getPackageName(), file);
                }
            }
            if (manager == null) {
                manager = new TaskPersister();
            }
            manager.start(context);
        } catch (Exception ex) {

        }
    }

}
