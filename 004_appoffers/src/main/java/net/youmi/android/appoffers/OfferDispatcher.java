package net.youmi.android.appoffers;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Hashtable;

class OfferDispatcher implements DownloadListener {

    @Override
    public void onOfferAvailable(Context context, int taskId) {
        try {
            DownloadRequest dr = getOffer(taskId);

            if (dr != null) {
                DownloadEventReporter.reportStart(context, taskId,
                        dr.getReportKey(), dr.getReportValue(),
                        dr.getPackageName(), false);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onOfferIgnored(Context context, int taskId) {
    }

    @Override
    public void onDownloadFinished(Context context, int taskId, File file, boolean isInAppFolder) {
        try {
            notifyStart(context, taskId);
        } catch (Throwable e) {
        }

        DownloadRequest dr = getOffer(taskId);

        try {
            if (dr != null) {
                OfferInstaller.install(context, dr, file, isInAppFolder, this);
            }
        } catch (Throwable e) {
        }

        try {
            ListenerBroadcaster.getInstance().onDownloadFinished(context, taskId, file, isInAppFolder);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onInstallFinished(Context context, int taskId, File file, boolean isInAppFolder) {
        try {
            notifyStart(context, taskId);
        } catch (Throwable e) {
        }

        DownloadRequest dr = getOffer(taskId);

        try {
            if (dr != null) {
                DownloadEventReporter.reportComplete(context, taskId,
                        dr.getReportKey(), dr.getReportValue(),
                        dr.getPackageName(), false);
            }
        } catch (Throwable e) {
        }

        try {
            if (dr != null) {
                OfferInstaller.install(context, dr, file, isInAppFolder, this);
            }
        } catch (Throwable e) {
        }

        try {
            ListenerBroadcaster.getInstance().onInstallFinished(context, taskId, file, isInAppFolder);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onOfferCompleted(Context context, int taskId) {
        try {
            ListenerBroadcaster.getInstance().onOfferCompleted(context, taskId);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onProgress(Context context, int taskId, String text, int percent, int speedDis) {
        try {
            notifyProgress(context, taskId, text, percent, speedDis);
        } catch (Throwable e) {
        }

        try {
            ListenerBroadcaster.getInstance().onProgress(context, taskId, text, percent, speedDis);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onMessage(Context context, int taskId, String caption, String details) {
        try {
            notifyMessage(context, taskId, caption, details);
        } catch (Throwable e) {
        }

        try {
            ListenerBroadcaster.getInstance().onMessage(context, taskId, caption, details);
        } catch (Throwable e) {
        }
    }

    private static OfferDispatcher instance;

    private static Hashtable offers;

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

    private static void putOffer(int key, DownloadRequest dr) {
        try {
            if (dr != null) {
                Hashtable offers = getOffers();

                offers.put(key, dr);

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

    private static Hashtable notifiers;

    private static synchronized Hashtable getNotifiers() {
        if (notifiers == null) {
            notifiers = new Hashtable();
        }

        return notifiers;
    }

    static void notifyProgress(Context context, int key, String text, int percent, int speedDis) {
        try {
            Hashtable notifiers = getNotifiers();

            if (notifiers != null) {
                DownloadNotification n = null;
                if (notifiers.containsKey(key)) {
                    n = (DownloadNotification) notifiers.get(key);
                } else {
                    n = new DownloadNotification(context, key);

                    notifiers.put(key, n);
                }

                if (n != null) {
                    n.showProgress(text, percent, speedDis);
                }
            }
        } catch (Throwable e) {
        }
    }

    static void notifyStart(Context context, int key) {
        try {
            Hashtable notifiers = getNotifiers();

            if (notifiers != null) {
                DownloadNotification n = null;
                if (notifiers.containsKey(key)) {
                    n = (DownloadNotification) notifiers.get(key);
                } else {
                    n = new DownloadNotification(context, key);

                    notifiers.put(key, n);
                }

                if (n != null) {
                    n.cancel();
                }
            }
        } catch (Throwable e) {
        }
    }

    static void notifyMessage(Context context, int key, String caption, String details) {
        try {
            Hashtable notifiers = getNotifiers();

            if (notifiers != null) {
                DownloadNotification n = null;
                if (notifiers.containsKey(key)) {
                    n = (DownloadNotification) notifiers.get(key);
                } else {
                    n = new DownloadNotification(context, key);

                    notifiers.put(key, n);
                }

                if (n != null) {
                    n.showResult(caption, details);
                }
            }
        } catch (Throwable e) {
        }
    }

    static boolean startDownload(Context context, DownloadRequest dr) {
        try {
            if (dr == null) {
                return false;
            }

            // An installed, up-to-date package is launched instead of downloaded
            try {
                PackageInfo packageInfo = PackageUtils.getPackageInfo2(context, dr.getPackageName());

                if (packageInfo != null) {
                    dr.setPendingData(null);

                    if (packageInfo.versionCode >= dr.getVersionCode()) {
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
                if (dr.isExpired()) {
                    try {
                        dr.setPendingData(null);
                    } catch (Throwable e) {
                    }
                }
            } catch (Throwable e) {
            }

            try {
                if (!dr.isValid()) {
                    try {
                        dr.setPendingData(null);
                    } catch (Throwable e) {
                    }
                }
            } catch (Throwable e) {
            }

            try {
                if (OfferInstaller.isInstalling(dr.getPackageName()) || OfferInstaller.isQueued(dr.getPackageName())) {
                    try {
                        dr.setPendingData(null);
                    } catch (Throwable e) {
                    }
                }
            } catch (Throwable e) {
            }

            int taskId = dr.getOfferId();

            DownloadTask dt = new DownloadTask(context, OfferDispatcher.getInstance(), dr.getTitle(), taskId, dr.getDownloadUrl(), dr.getMd5());

            putOffer(taskId, dr);

            try {
                dt.start3();
            } catch (Throwable e) {
            }

            return true;
        } catch (Throwable e) {
        }

        return false;
    }

}
