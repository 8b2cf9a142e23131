/*
 * Models one downloadable app offer: create checks and normalizes raw fields into an instance or
 * returns null, and the download and install chain then reads it through the getters. The
 * completed flag starts from create's argument and afterwards can only move to true through
 * markCompleted. The hash serves both as the checksum returned by getMd5 and as the source of the
 * lazily built hashKey. slotId, version and message are not set by create and stay null until
 * assigned directly.
 */
package net.youmi.android.appoffers;

/**
 * 下载请求
 */
class DownloadRequest {

    // ////////////////////////////////////////////////////////////

    // 下载请求ID
    int offerId = 0;

    /**
     * Copied from create without any range check.
     */
    int versionCode = 0;

    // 应用标识
    String packageName;

    // 标题
    String title;

    // 副标题
    String subtitle;

    // 介绍
    String description;

    // url
    String downloadUrl;

    // 校验和
    String hash;

    // 排序值
    int sortOrder = 0;

    int priority = 0;

    /**
     * Private, so it changes only through create and markCompleted.
     */
    private boolean completed = false;

    // ////////////////////////////////////////////////////////////

    String getHashKey() {
        // Builds the key once from hash via ByteEncoder.encode and caches it; while hash is null
        // the method returns whatever hashKey already holds, null by default.
        if ((this.hashKey == null) && (this.hash != null)) {
            this.hashKey = ByteEncoder.encode(this.hash);
        }
        return this.hashKey;
    }

    /**
     * Package-visible cache for getHashKey; a value written here directly is returned without
     * re-encoding.
     */
    String hashKey;

    // ////////////////////////////////////////////////////////////

    // 奖励数值
    int reward = 0;

    // ////////////////////////////////////////////////////////////

    /**
     * 创建下载请求，参数无效时返回 null
     */
    static DownloadRequest create(int offerId, String packageName, int versionCode,
            String title, String subtitle, String description,
            String downloadUrl, String hash, boolean completed, int reward,
            int sortOrder, String currencyName) {

        // Any exception during the checks ends in the trailing return null, so callers only ever
        // get a fully filled request or null.
        try {
            // 检测参数是否有效
            if (offerId <= 0) {
                return null;
            }
            if (packageName == null) {
                return null;
            }
            if (downloadUrl == null) {
                return null;
            }
            if (hash == null) {
                return null;
            }

            // 处理appId
            packageName = packageName.trim();
            // Required strings are rejected when blank after trimming, so a value of only spaces
            // fails just like null.
            if (packageName.length() <= 0) {
                return null;
            }
            // 处理标题
            if (title == null) {
                return null;
            }
            title = title.trim();
            if (title.length() <= 0) {
                return null;
            }
            // 处理副标题
            if (subtitle != null) {
                // A missing or blank subtitle falls back to the trimmed title, so the stored
                // subtitle is never empty.
                subtitle = subtitle.trim();
                if (subtitle.length() <= 0) {
                    subtitle = title;
                }
            } else {
                subtitle = title;
            }

            // 处理描述
            if (description != null) {
                // A missing or blank description becomes generated text built from reward and
                // currencyName; for example a reward of 50 puts "50" followed by the currency name
                // after the fixed prefix.
                description = description.trim();
                if (description.length() <= 0) {
                    description = "免费下载安装获得" + reward + currencyName;
                }
            } else {
                description = "免费下载安装获得" + reward + currencyName;
            }

            // 处理url
            downloadUrl = downloadUrl.trim();
            if (downloadUrl.length() <= 0) {
                return null;
            }

            // 处理hash
            hash = hash.trim();
            if (hash.length() <= 0) {
                return null;
            }
            // Negative reward and sortOrder are clamped to 0, while versionCode is kept as given.
            if (reward < 0) {
                reward = 0;
            }

            // 处理排序
            if (sortOrder < 0) {
                sortOrder = 0;
            }

            // 创建请求
            DownloadRequest result = new DownloadRequest();
            result.packageName = packageName;
            result.versionCode = versionCode;
            result.downloadUrl = downloadUrl;
            result.hash = hash;
            result.reward = reward;
            result.offerId = offerId;
            result.title = title;
            result.subtitle = subtitle;
            result.description = description;
            result.sortOrder = sortOrder;
            // completed is copied last; priority, slotId, version and message keep their field
            // defaults.
            result.completed = completed;

            // 返回结果
            return result;
        } catch (Exception err) {
        }

        // 默认失败
        return null;
    }

    boolean isCompleted() {
        return this.completed;
    }

    void markCompleted() {
        this.completed = true;
    }

    // ////////////////////////////////////////////////////////////
    // The request as the download and install chain (OfferDispatcher,
    // PackageInstallReceiver) reads it

    // the slot id and version that the event reports carry
    String slotId;

    String version;

    // message of the dialog shown after the install, none when null
    String message;

    private Object pendingData;

    int getOfferId() {
        return this.offerId;
    }

    String getTitle() {
        return this.title;
    }

    String getDownloadUrl() {
        return this.downloadUrl;
    }

    String getMd5() {
        return this.hash;
    }

    String getPackageName() {
        return this.packageName;
    }

    int getVersionCode() {
        return this.versionCode;
    }

    String getSlotId() {
        return this.slotId;
    }

    String getVersion() {
        return this.version;
    }

    String getMessage() {
        return this.message;
    }

    void setPendingData(Object data) {
        this.pendingData = data;
    }

    /**
     * A request carries no expiry time
     */
    boolean isExpired() {
        return false;
    }

    /**
     * Has an offer id, a title and a download url
     */
    boolean isValid() {
        // Unlike create it does not check packageName or hash, so a request fresh from create
        // always passes.
        return this.offerId > 0 && this.title != null && this.title.trim().length() > 0
                && this.downloadUrl != null && this.downloadUrl.trim().length() > 0;
    }

}
