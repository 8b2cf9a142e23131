/*
 * Holds one ad built from server fields, plus the flags that track its impression and click.
 * populate checks the id and content, trims the strings, maps the numeric open and type codes to
 * enums, and for image types loads the bitmap through BitmapCache. The valid flag records whether
 * the item can be shown, and populate may return true while leaving valid false.
 */
package net.youmi.android;

import android.content.Context;
import android.graphics.Bitmap;

final class AdItem {

    AdType adType = AdType.TextAd;// 广告类型，默认为文字广告
    OpenMode openMode = OpenMode.OpenWithBrower;// 打开方式
    protected int adId;// 广告投放ID
    protected String content;// 广告内容
    protected String linkUrl;// 广告URL地址

    private String title;
    private Bitmap image;
    private String gifUrl;// gif使用

    boolean impressionSent = false;// 是否已经发送了展示统计
    boolean clicked = false;// 是否已经发送了点击统计
    /**
     * Set true by populate once id and content pass, and cleared again if an image ad's bitmap
     * fails to load or a GIF ad has no image URL.
     */
    public boolean valid = false;
    AdTracker adTarget;

    /**
     * Returns false when adId is not positive, content is null or blank after trimming, or an
     * unexpected exception is thrown; otherwise returns true. No field changes before the checks
     * pass.
     */
    final boolean populate(Context context, int adId, String content, String title, String linkUrl,
            String imgUrl, int type, int openType) {
        try {
            if (adId <= 0) {
                AdLogger.logInfo("ad data error.");
                return false;
            }
            if (content == null) {
                AdLogger.logInfo("ad data error...");
                return false;
            }
            // Trimming comes before the blank check, so content of only spaces is rejected.
            content = content.trim();
            if (content.equals("")) {
                AdLogger.logInfo("ad data error....");
                return false;
            }

            this.valid = true;
            this.adId = adId;
            this.content = content;
            // A null image URL, title or link becomes an empty string, so later equals and length
            // calls need no null checks.
            String imageUrl = imgUrl == null ? "" : imgUrl.trim();

            title = title == null ? "" : title.trim();
            this.title = title;

            linkUrl = linkUrl == null ? "" : linkUrl.trim();
            this.linkUrl = linkUrl;

            // Open codes 1, 2 and 3 map to browser, popup box and image; any other value, such as
            // 0 or 7, falls back to browser.
            switch (openType) {
                case 1:
                    this.openMode = OpenMode.OpenWithBrower;
                    break;
                case 2:
                    this.openMode = OpenMode.OpenWithPopupBox;
                    break;
                case 3:
                    this.openMode = OpenMode.OpenWithImage;
                    break;
                default:
                    this.openMode = OpenMode.OpenWithBrower;
                    break;
            }

            // Type codes are 1 text, 2 image, 3 icon and 4 GIF; any other code gives a text ad.
            switch (type) {
                case 1:
                    this.adType = AdType.TextAd;
                    break;
                case 2:
                    this.adType = AdType.ImageAd;
                    // A failed image load marks the whole item invalid, unlike the icon case
                    // below.
                    try {
                        this.image = BitmapCache.loadBitmapPrimary(context, imageUrl);
                    } catch (Exception e) {
                        this.valid = false;
                        AdLogger.logErrorCode(e.getMessage(), 320);
                    }
                    break;
                case 3:
                    this.adType = AdType.IconAd;
                    // An icon that throws or comes back null falls back to a text ad and stays
                    // valid.
                    try {
                        this.image = BitmapCache.loadBitmapSecondary(context, imageUrl);
                    } catch (Exception e) {
                        this.adType = AdType.TextAd;
                        AdLogger.logErrorCode(e.getMessage(), 321);
                    }
                    if (this.image == null) {
                        this.adType = AdType.TextAd;
                    }
                    break;
                case 4:
                    this.adType = AdType.GifAd;
                    // A GIF ad only stores its URL here and loads nothing; with no URL the item is
                    // kept but marked invalid.
                    if (imageUrl.equals("")) {
                        this.valid = false;
                    } else {
                        this.gifUrl = imageUrl;
                    }
                    break;
                default:
                    this.adType = AdType.TextAd;
                    break;
            }

            return true;
        } catch (Exception e) {
            AdLogger.logErrorCode(e.getMessage(), 92);
        }

        return false;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Bitmap getImage() {
        return this.image;
    }

    final String getContent() {
        return this.content;
    }

    final int getAdId() {
        return this.adId;
    }

    final String getLinkUrl() {
        return this.linkUrl;
    }

    /**
     * Delegates to Object identity, so two items with the same adId are still unequal.
     */
    @Override
    public final boolean equals(Object other) {
        return super.equals(other);
    }

    final String getGifUrl() {
        return this.gifUrl;
    }
}
