/*
 * Holds a titled list of DownloadRequest offers with its creation time and time to live, and
 * orders them for display. create copies the given requests in, then refreshAndGet gives each item
 * a priority from its download and install state and regroups the list by priority and sortOrder.
 * Offer IDs newly found installed are sent off on a background thread through BackgroundRunner.
 * updatePriorities writes the priority values and sortItems reads them, so the two must agree on
 * the numbers 0 to 3.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class OfferList {

    /**
     * Package-visible and replaced by a new list on each sort, so references held elsewhere may
     * point at an older list.
     */
    LinkedList items;
    private String title;
    private long timeToLive;
    private long createdTime;

    OfferList() {
        items = new LinkedList();
        timeToLive = 0l;
        createdTime = 0l;
        title = "";
    }

    String getTitle() {
        return title;
    }

    long getTimeToLive() {
        return timeToLive;
    }

    long getCreatedTime() {
        return createdTime;
    }

    int size() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    DownloadRequest getItem(int idx) {
        try {
            if (this.size() <= 0) {
                return null;
            }
            // The body is wrapped in try, so an out-of-range index from items.get also ends in
            // null.
            if (idx < 0 && idx >= this.size()) {
                return null;
            }
            return (DownloadRequest) items.get(idx);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Priorities must be set before sorting, because sortItems groups items purely by priority.
     * Returns the offer IDs of items newly marked completed, or null if there are none or on
     * failure.
     */
    ArrayList refreshAndGet(Context context) {
        try {
            ArrayList installedIds = updatePriorities(context);
            this.sortItems();
            return installedIds;
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Records each item's reward in AppConfig, then sets its priority. The priority is 2 when the
     * item's download task is in state 0, otherwise 1 or 3 when the package is installed, and 0 or
     * 3 when it is not. For example, an installed versionCode 5 against an offer of versionCode 7
     * gets 3, while versionCode 7 or higher gets 1.
     */
    ArrayList updatePriorities(Context context) {
        ArrayList installedIds = null;

        try {
            if (items == null)
                return null;
            for (int i = 0; i < items.size(); i++) {
                try {
                    DownloadRequest item = (DownloadRequest) items.get(i);
                    if (item != null) {
                        try {
                            AppConfig.putReward(item.packageName, item.reward);
                        } catch (Exception ex) {
                        }
                        try {
                            boolean running = false;
                            final ApkDownloadTask task = AppCache.find(item.packageName);
                            if (task != null) {
                                if (task.getState() == 0) {
                                    running = true;
                                }
                            }
                            // An item with a running download skips the install check, so it is
                            // not marked completed on this pass.
                            if (running) {
                                item.priority = 2;
                                continue;
                            }
                        } catch (Exception ex) {
                        }

                        try {
                            PackageInfo info = PackageUtils.getPackageInfo2(context,
                                    item.packageName);
                            if (info != null) {
                                // Only the first pass that sees the package installed adds its
                                // offerId, because markCompleted keeps it from being reported
                                // twice.
                                if (item.isCompleted() == false) {
                                    if (installedIds == null) {
                                        installedIds = new ArrayList(25);
                                    }
                                    item.markCompleted();
                                    installedIds.add(item.offerId);
                                }
                                if (info.versionCode < item.versionCode) {
                                    item.priority = 3;
                                } else {
                                    item.priority = 1;
                                }
                            } else {
                                // A completed item whose package is no longer found gets 3, the
                                // same group as an outdated install.
                                if (item.isCompleted()) {
                                    item.priority = 3;
                                } else {
                                    item.priority = 0;
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                } catch (Exception ex) {
                }
            }
            return installedIds;
        } catch (Exception ex) {
        }
        return installedIds;
    }

    /**
     * Rebuilds the list as priority groups in the order 0, 2, 3, 1, each ordered by sortOrder.
     * Items with any other priority are left out of the new list.
     */
    private void sortItems() {
        try {
            if (items == null)
                return;
            final int size = items.size();
            LinkedList sorted = new LinkedList();
            //0
            LinkedList section1 = new LinkedList();
            //2
            LinkedList section2 = new LinkedList();
            //3
            LinkedList section3 = new LinkedList();
            //1
            LinkedList section4 = new LinkedList();

            for (int i = 0; i < size; i++) {
                try {
                    DownloadRequest item = (DownloadRequest) items.get(i);
                    if (item != null) {
                        switch (item.priority) {
                            case 0: {
                                insertSorted(section1, item);
                                break;
                            }
                            case 1: {
                                insertSorted(section4, item);
                                break;
                            }
                            case 2: {
                                insertSorted(section2, item);
                                break;
                            }
                            case 3: {
                                insertSorted(section3, item);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } catch (Exception ex) {
                }
            }

            try {
                for (int i = 0; i < section1.size(); i++) {
                    sorted.add(section1.get(i));
                }
            } catch (Exception ex) {
            }

            try {
                for (int i = 0; i < section2.size(); i++) {
                    sorted.add(section2.get(i));
                }
            } catch (Exception ex) {
            }

            try {
                for (int i = 0; i < section3.size(); i++) {
                    sorted.add(section3.get(i));
                }
            } catch (Exception ex) {
            }

            try {
                for (int i = 0; i < section4.size(); i++) {
                    sorted.add(section4.get(i));
                }
            } catch (Exception ex) {
            }

            // If no item landed in any group, the old list is kept unchanged rather than replaced
            // by an empty one.
            if (sorted.size() > 0) {
                synchronized (items) {
                    items = sorted;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Inserts before the first element whose sortOrder is greater than or equal, keeping the group
     * ascending. For example, inserting sortOrder 3 into [1, 3] gives [1, 3 new, 3 old], so among
     * equal values later items come first.
     */
    private void insertSorted(LinkedList section, DownloadRequest item) {
        try {
            if (item == null)
                return;
            if (section == null)
                return;

            if (section.size() > 0) {
                for (int i = 0; i < section.size(); i++) {
                    DownloadRequest other = (DownloadRequest) section.get(i);
                    if (other != null) {
                        if (item.sortOrder <= other.sortOrder) {
                            section.add(i, item);
                            return;
                        }
                    }
                }
                section.add(item);
                return;
            } else {
                section.add(item);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns an empty list with title and timing set for a null or empty input. Returns null only
     * if an exception escapes, such as a list element that is not a DownloadRequest.
     */
    static OfferList create(Context context, String title, long timeToLive,
            List list) {
        try {
            OfferList result = new OfferList();
            result.title = title;
            result.createdTime = System.currentTimeMillis();
            result.timeToLive = timeToLive;
            if (list == null)
                return result;
            if (list.size() == 0)
                return result;
            for (int i = 0; i < list.size(); i++) {
                DownloadRequest item = (DownloadRequest) list.get(i);
                result.items.add(item);
            }
            ArrayList ids = result.refreshAndGet(context);
            if (ids != null && ids.size() > 0) {
                reportInstalled(context, ids);
            }
            return result;
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Reporting runs on a new plain thread so the caller is not blocked. An empty list returns
     * early.
     */
    static void reportInstalled(Context context, ArrayList offerIds) {
        try {
            if (offerIds != null && offerIds.size() <= 0) {
                return;
            }
            new Thread(new BackgroundRunner(context, offerIds)).start();
        } catch (Exception ex) {

        }
    }

}
