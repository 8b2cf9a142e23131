/*
 * Routes the lifecycle callbacks of offer downloads. Each DownloadRequest is stored under its
 * offer id, and a DownloadTask is started with this dispatcher as its listener. On each callback
 * the dispatcher updates or cancels a per-task notification, reports start and completion, hands
 * finished files to OfferInstaller and forwards the event to ListenerBroadcaster. Two lazily
 * created static Hashtables, keyed by task id, hold the shared state: one for requests and one for
 * notifications. Steps are each wrapped in a catch-all so a failure in one does not stop the next.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Hashtable;

class OfferDispatcher implements DownloadListener {

    @Override
    public void onDownloadStarted(Context context, int taskId) {
        try {
            // Null when startDownload never stored a request for this id, in which case no start
            // is reported.
            DownloadRequest request = getOffer(taskId);

            if (request != null) {
                DownloadEventReporter.reportStart(context, taskId,
                        request.getSlotId(), request.getVersion(),
                        request.getPackageName(), false);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Busy events are ignored here: no notification, report or broadcast.
     */
    @Override
    public void onDownloadBusy(Context context, int taskId) {
    }

    @Override
    public void onFileCached(Context context, int taskId, File file, boolean internal) {
        try {
            // The notification is cancelled first; cancelNotification creates and stores one if
            // none existed for this id.
            cancelNotification(context, taskId);
        } catch (Throwable e) {
        }

        DownloadRequest request = getOffer(taskId);

        try {
            if (request != null) {
                // Unlike onFileDownloaded, a cached file sends no completion report and goes
                // straight to installation, with this dispatcher passed along.
                OfferInstaller.install(context, request, file, internal, this);
            }
        } catch (Throwable e) {
        }

        try {
            ListenerBroadcaster.getInstance().onFileCached(context, taskId, file, internal);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onFileDownloaded(Context context, int taskId, File file, boolean internal) {
        try {
            cancelNotification(context, taskId);
        } catch (Throwable e) {
        }

        DownloadRequest request = getOffer(taskId);

        try {
            if (request != null) {
                DownloadEventReporter.reportComplete(context, taskId,
                        request.getSlotId(), request.getVersion(),
                        request.getPackageName(), false);
            }
        } catch (Throwable e) {
        }

        try {
            if (request != null) {
                // Installation follows the completion report, and runs only when the request is
                // known.
                OfferInstaller.install(context, request, file, internal, this);
            }
        } catch (Throwable e) {
        }

        try {
            ListenerBroadcaster.getInstance().onFileDownloaded(context, taskId, file, internal);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onPackageInstalled(Context context, int taskId) {
        try {
            ListenerBroadcaster.getInstance().onPackageInstalled(context, taskId);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onProgress(Context context, int taskId, String text, int percent, int speed) {
        try {
            // Progress reuses the notification kept for this task id, creating it on the first
            // event.
            notifyProgress(context, taskId, text, percent, speed);
        } catch (Throwable e) {
        }

        try {
            ListenerBroadcaster.getInstance().onProgress(context, taskId, text, percent, speed);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDownloadFailed(Context context, int taskId, String caption, String details) {
        try {
            // The failure text is shown in the same per-task notification that carried the
            // progress.
            notifyMessage(context, taskId, caption, details);
        } catch (Throwable e) {
        }

        try {
            ListenerBroadcaster.getInstance().onDownloadFailed(context, taskId, caption, details);
        } catch (Throwable e) {
        }
    }

    private static OfferDispatcher instance;

    /**
     * Maps a task id (the offer id, boxed as Integer) to its DownloadRequest; this class adds
     * entries through putOffer and has no code that removes them.
     */
    private static Hashtable offers;

    /**
     * Lazy singleton; synchronized so concurrent first calls share one instance, which
     * startDownload hands to every DownloadTask.
     */
    static synchronized OfferDispatcher getInstance() {

        if (instance == null) {
            instance = new OfferDispatcher();
        }

        return instance;
    }

    private static synchronized Hashtable getOffers() {
        if (offers == null) {
            offers = new Hashtable();
        }

        return offers;
    }

    private static void putOffer(int key, DownloadRequest request) {
        try {
            if (request != null) {
                Hashtable offers = getOffers();

                // A second request with the same id replaces the first, so later callbacks see the
                // newest request.
                offers.put(key, request);

            }
        } catch (Throwable e) {
        }
    }

    private static DownloadRequest getOffer(int key) {
        try {
            Hashtable offers = getOffers();

            if (offers != null && offers.containsKey(key)) {
                return (DownloadRequest) offers.get(key);
            }
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * Maps a task id to the DownloadNotification shown for it, filled lazily by notifyProgress,
     * cancelNotification and notifyMessage.
     */
    private static Hashtable notifiers;

    private static synchronized Hashtable getNotifiers() {
        if (notifiers == null) {
            notifiers = new Hashtable();
        }

        return notifiers;
    }

    static void notifyProgress(Context context, int key, String text, int percent, int speed) {
        try {
            Hashtable notifiers = getNotifiers();

            if (notifiers != null) {
                DownloadNotification notification = null;
                if (notifiers.containsKey(key)) {
                    notification = (DownloadNotification) notifiers.get(key);
                } else {
                    // The first event for an id creates the notification and keeps it, so later
                    // updates for that id go to the same notification.
                    notification = new DownloadNotification(context, key);

                    notifiers.put(key, notification);
                }

                if (notification != null) {
                    notification.showProgress(text, percent, speed);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Uses the same lookup-or-create step as notifyProgress, so cancelling an id that has no
     * notification still creates and stores one before cancelling it.
     */
    static void cancelNotification(Context context, int key) {
        try {
            Hashtable notifiers = getNotifiers();

            if (notifiers != null) {
                DownloadNotification notification = null;
                if (notifiers.containsKey(key)) {
                    notification = (DownloadNotification) notifiers.get(key);
                } else {
                    notification = new DownloadNotification(context, key);

                    notifiers.put(key, notification);
                }

                if (notification != null) {
                    notification.cancel();
                }
            }
        } catch (Throwable e) {
        }
    }

    static void notifyMessage(Context context, int key, String caption, String details) {
        try {
            Hashtable notifiers = getNotifiers();

            if (notifiers != null) {
                DownloadNotification notification = null;
                if (notifiers.containsKey(key)) {
                    notification = (DownloadNotification) notifiers.get(key);
                } else {
                    notification = new DownloadNotification(context, key);

                    notifiers.put(key, notification);
                }

                if (notification != null) {
                    notification.showResult(caption, details);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns true when the installed app was launched or a download task was built, and false for
     * a null request or an error thrown before the task exists; a failure inside task.start still
     * returns true.
     */
    static boolean startDownload(Context context, DownloadRequest request) {
        try {
            if (request == null) {
                return false;
            }

            // An installed, up-to-date package is launched instead of downloaded
            try {
                // Example: an installed versionCode of 12 against a request versionCode of 10
                // launches the app and returns true, while 9 only clears the pending data and the
                // download goes ahead.
                PackageInfo packageInfo = PackageUtils.getPackageInfo2(context, request.getPackageName());

                if (packageInfo != null) {
                    // Any installed copy, older or not, clears the pending data.
                    request.setPendingData(null);

                    if (packageInfo.versionCode >= request.getVersionCode()) {
                        try {
                            ActivityLauncher.launch(context, packageInfo.packageName);
                        } catch (Throwable e) {
                        }

                        return true;
                    }
                }
            } catch (Throwable e) {
            }

            try {
                // Expired, invalid, already installing or queued requests only have their pending
                // data cleared; none of these checks stops the download.
                if (request.isExpired()) {
                    try {
                        request.setPendingData(null);
                    } catch (Throwable e) {
                    }
                }
            } catch (Throwable e) {
            }

            try {
                if (!request.isValid()) {
                    try {
                        request.setPendingData(null);
                    } catch (Throwable e) {
                    }
                }
            } catch (Throwable e) {
            }

            try {
                if (OfferInstaller.isInstalling(request.getPackageName()) || OfferInstaller.isQueued(request.getPackageName())) {
                    try {
                        request.setPendingData(null);
                    } catch (Throwable e) {
                    }
                }
            } catch (Throwable e) {
            }

            // The offer id serves as the task id and the key into both tables, tying later
            // callbacks to this request.
            int taskId = request.getOfferId();

            DownloadTask task = new DownloadTask(context, OfferDispatcher.getInstance(), request.getTitle(), taskId, request.getDownloadUrl(), request.getMd5());

            // Stored before start so that callbacks fired by the task can find the request.
            putOffer(taskId, request);

            try {
                task.start();
            } catch (Throwable e) {
            }

            return true;
        } catch (Throwable e) {
        }

        return false;
    }

}
