/*
 * Holds an app's detail texts, an update time in seconds and a screenshot URL list without
 * repeats; Model_AppInfo_Factory fills it through the setters and reads it through the getters.
 * The list is created lazily by either the getter or addScreenShotUrl, so it is never null once
 * either has run.
 */
package net.youmi.android.libs.webjs.app.appinfo;

import java.util.ArrayList;

public final class Model_App_DetailInfo {

    /**
     * Stays null until getScreenShotUrls or addScreenShotUrl first runs.
     */
    private ArrayList<String> mScreenShotUrls;

    /**
     * Holds the size as display text, accessed through getSizeText and setSizeText.
     */
    private String mSize;

    private String mDesc;

    private String mAuthor;

    private String mCat;

    private String mKeyword;

    private String mPrice;

    private String mVersionName;

    private String mUpdateDate;

    /**
     * Stays 0 until set.
     */
    private long mUpdateTime_s = 0L;

    /**
     * Returns the live list, not a copy, so a caller's changes alter this object and bypass the
     * duplicate check in addScreenShotUrl.
     */
    public ArrayList<String> getScreenShotUrls() {
        if (mScreenShotUrls == null) {
            mScreenShotUrls = new ArrayList<String>();
        }
        return mScreenShotUrls;
    }

    public void addScreenShotUrl(String screenShotUrl) {
        if (mScreenShotUrls == null) {
            mScreenShotUrls = new ArrayList<String>();
        }

        // contains compares with equals, so a URL already in the list is ignored; each add scans
        // the whole list.
        if (!mScreenShotUrls.contains(screenShotUrl)) {
            mScreenShotUrls.add(screenShotUrl);
        }

    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getDescribe() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getSizeText() {
        return mSize;
    }

    public void setSizeText(String size) {
        mSize = size;
    }

    public String getCat() {
        return mCat;
    }

    public void setCat(String cat) {
        mCat = cat;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setUpdateDate(String updateDate) {
        mUpdateDate = updateDate;
    }

    public String getUpdateDate() {
        return mUpdateDate;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    public long getUpdateTime_s() {
        return mUpdateTime_s;
    }

    public void setUpdateTime_s(long updateTime_s) {
        this.mUpdateTime_s = updateTime_s;
    }

    /**
     * Each URL is followed by the separator, so "x" and "y" give "x|||||||y|||||||". Any throw
     * falls back to Object's toString.
     */
    @Override
    public String toString() {
        try {
            StringBuilder sb = new StringBuilder();
            if (mScreenShotUrls != null && mScreenShotUrls.size() > 0) {
                for (int i = 0; i < mScreenShotUrls.size(); i++) {
                    sb.append(mScreenShotUrls.get(i));
                    sb.append("|||||||");
                }
            }

            return String.format(
                    "Author:[%s],Cat:[%s],Price:[%s],Size:[%s],Keyword:[%s],VersionName:[%s],UpdateDate:[%s],"
                            + "Desc:[%s],Update:[%d],SS:[%s]", mAuthor, mCat, mPrice, mSize, mKeyword, mVersionName,
                    mUpdateDate, mDesc, mUpdateTime_s, sb.toString());
        } catch (Throwable e) {
            return super.toString();
        }
    }
}
