/*
 * Converts an app info model to one flat JSON string with short keys and rebuilds it from that
 * string. serialize always writes the id, type id and server update time, then writes each
 * optional part (summary, detail, download, social, user data, developer currencies) only when the
 * model holds it. deserialize checks the ids first, then rebuilds each part only when its keys
 * carry enough data, using Basic_JSONUtil lookups with fallback values. Every part shares one JSON
 * object, so the nested key classes must stay unique across groups. Errors are caught: serialize
 * returns null and deserialize returns false.
 */
package net.youmi.android.libs.webjs.app.appinfo;

import java.util.ArrayList;
import java.util.List;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class Model_AppInfo_Factory {

    /**
     * Built from the shared prefix plus the simple class name, giving
     * "appmodel_Model_AppInfo_Factory".
     */
    public static final String mTag = ModelLog.mTag + Model_AppInfo_Factory.class.getSimpleName();

    private static final boolean FLAG_ISDEBUG_ENABLE = ModelLog.isOpen;

    /**
     * Each flag is a distinct power of two, so several can be OR-ed into one mask and tested with
     * &; for example FLAG_Summary | FLAG_Download gives 5.
     */
    public static final int FLAG_Summary = 1; // 0001
    public static final int FLAG_Detail = 2; // 0010
    public static final int FLAG_Download = 4; // 0100
    public static final int FLAG_Status = 8; // 1000
    public static final int FLAG_Social = 16; // 10000
    public static final int FLAG_Dev = 32; // 100000

    /**
     * These top-level keys share one object with every group key below, so a new key must not
     * reuse any existing string.
     */
    public static final String KEY_ID = "a";
    public static final String KEY_TID = "b";
    public static final String KEY_SERVER_UPDATE_TIME = "c";

    public static final class Summary {
        public static final String APPNAME = "a1";
        public static final String PN = "a2";
        public static final String ICONURL = "a3";
        public static final String UPDATETIME_S = "a4";
        public static final String SLOGAN = "a5";
        public static final String CMARK = "a6";
    }

    public static final class DETAIL {
        public static final String AUTHOR = "b1";
        public static final String CATALOG = "b2";
        public static final String DESC = "b3";
        public static final String KEYWORD = "b4";
        public static final String PRICE = "b5";
        public static final String SIZETEXT = "b6";
        public static final String UPDATE_DATE = "b7";
        public static final String VERSIONNAME = "b8";
        public static final String SS = "b9";
        public static final String UPDATE_TIME_S = "b10";
    }

    public static final class Download {
        public static final String Md5 = "c1";
        public static final String URL = "c2";
        public static final String Size = "c3";
        public static final String VC = "c4";
        public static final String UpdateTime_s = "c5";
    }

    public static final class Status {
        public static final String IsResponseInstallToServer = "d1";
        public static final String UpdateTime_ms = "d2";
    }

    public static final class Social {
        public static final String AverageRating = "e1";
        public static final String Downloads = "e2";
        public static final String UpdateTime_ms = "e3";
    }

    public static final class UserSetData {
        public static final String Mark = "f1";
        public static final String UpdateTime_ms = "f2";
    }

    /**
     * PubID is written and read as part of the summary, while UpdateTime_s and Currency belong to
     * the developer app part.
     */
    public static final class Dev {
        public static final String PubID = "g1";
        public static final String Currency = "g2";
        public static final String UpdateTime_s = "g3";
    }

    /**
     * Used only inside each object of the Currency array, not in the top-level object.
     */
    public static final class DevCurrency {
        public static final String Rate = "h1";
        public static final String Vid = "h2";
        public static final String CurrencyName = "h3";
    }

    /**
     * Returns null when anything outside the two inner try blocks throws, including a null
     * appInfo, which fails at the first getter.
     */
    public static String serialize(Model_AppInfo appInfo) {

        try {
            JSONObject jo = new JSONObject();
            // The ids and the server update time are written whatever their values, because
            // deserialize rejects the string without the ids.
            jo.put(KEY_ID, appInfo.getAID());
            jo.put(KEY_TID, appInfo.getAppTypeID());
            jo.put(KEY_SERVER_UPDATE_TIME, appInfo.getAppServerUpdateTime_s());
            Model_App_SummaryInfo summaryInfo = appInfo.getSummary();
            // Strings are put only when non-null, so a null becomes an absent key and deserialize
            // gets its null fallback back.
            if (summaryInfo != null) {
                if (summaryInfo.getAppName() != null) {
                    jo.put(Summary.APPNAME, summaryInfo.getAppName());
                }

                if (summaryInfo.getPackageName() != null) {
                    jo.put(Summary.PN, summaryInfo.getPackageName());
                }

                // Stored under a Dev key but read back into the summary by deserialize.
                if (summaryInfo.getAppPubID() != null) {
                    jo.put(Dev.PubID, summaryInfo.getAppPubID());
                }

                if (summaryInfo.getIconUrl() != null) {

                    jo.put(Summary.ICONURL, summaryInfo.getIconUrl());
                }

                if (summaryInfo.getSlogan() != null) {
                    jo.put(Summary.SLOGAN, summaryInfo.getSlogan());
                }

                // Always written, but deserialize counts it toward rebuilding the summary only
                // when it is above 0.
                jo.put(Summary.CMARK, summaryInfo.getCMark());

                // A negative update time is left out and comes back as 0 after deserialize.
                if (summaryInfo.getUpdateTime_s() >= 0) {
                    jo.put(Summary.UPDATETIME_S, summaryInfo.getUpdateTime_s());
                }
            }

            Model_App_DetailInfo detailInfo = appInfo.getDetail();
            if (detailInfo != null) {

                if (detailInfo.getAuthor() != null) {
                    jo.put(DETAIL.AUTHOR, detailInfo.getAuthor());
                }

                if (detailInfo.getCat() != null) {
                    jo.put(DETAIL.CATALOG, detailInfo.getCat());
                }

                if (detailInfo.getDescribe() != null) {
                    jo.put(DETAIL.DESC, detailInfo.getDescribe());
                }

                if (detailInfo.getKeyword() != null) {
                    jo.put(DETAIL.KEYWORD, detailInfo.getKeyword());
                }

                if (detailInfo.getPrice() != null) {
                    jo.put(DETAIL.PRICE, detailInfo.getPrice());
                }

                if (detailInfo.getSizeText() != null) {
                    jo.put(DETAIL.SIZETEXT, detailInfo.getSizeText());
                }

                if (detailInfo.getUpdateDate() != null) {
                    jo.put(DETAIL.UPDATE_DATE, detailInfo.getUpdateDate());
                }

                if (detailInfo.getVersionName() != null) {
                    jo.put(DETAIL.VERSIONNAME, detailInfo.getVersionName());
                }

                // Always written, but deserialize ignores it unless some detail text or a
                // screenshot is present.
                jo.put(DETAIL.UPDATE_TIME_S, detailInfo.getUpdateTime_s());

                // A throw here drops only the screenshot key and keeps the rest of the detail
                // part; the array is put after the loop, so a failed loop never leaves a partial
                // array in the JSON.
                try {
                    ArrayList<String> ssList = detailInfo.getScreenShotUrls();
                    // Null entries are skipped, and an empty list writes no key at all.
                    if (ssList != null && ssList.size() > 0) {
                        JSONArray ja = new JSONArray();
                        for (int i = 0; i < ssList.size(); i++) {
                            String ss = ssList.get(i);
                            if (ss != null) {
                                ja.put(ss);
                            }
                        }
                        jo.put(DETAIL.SS, ja);
                    }
                } catch (Throwable e) {
                }

            }

            Model_App_DownloadInfo downloadInfo = appInfo.getDownloadInfo();
            if (downloadInfo != null) {
                if (downloadInfo.getMd5Sum() != null) {
                    jo.put(Download.Md5, downloadInfo.getMd5Sum());
                }

                // Size, version code and update time are always written, yet deserialize rebuilds
                // the download part only with a URL or MD5; for example, size 100 and version code
                // 3 with both strings null do not survive a round trip.
                jo.put(Download.Size, downloadInfo.getSize());

                if (downloadInfo.getUrl() != null) {
                    jo.put(Download.URL, downloadInfo.getUrl());
                }

                jo.put(Download.VC, downloadInfo.getVersionCode());

                jo.put(Download.UpdateTime_s, downloadInfo.getUpdateTime_s());
            }

            // social
            Model_App_SocialInfo socialInfo = appInfo.getSocialInfo();
            if (socialInfo != null) {

                if (socialInfo.getAverageRating() != null) {
                    jo.put(Social.AverageRating, socialInfo.getAverageRating());
                }

                // Both numbers are always written; deserialize restores the part only with a
                // rating or downloads above 0.
                jo.put(Social.Downloads, socialInfo.getDownloads());

                jo.put(Social.UpdateTime_ms, socialInfo.getUpdateTime_ms());

            }

            // userSetData
            Model_App_UserSetData userSetData = appInfo.getUserSetData();
            if (userSetData != null) {

                // Mark and time are always written when user data exists.
                jo.put(UserSetData.Mark, userSetData.getMark());

                jo.put(UserSetData.UpdateTime_ms, userSetData.getUpdateTime_ms());

            }

            // devapp
            try {
                // A throw here drops only the developer part; because Dev.UpdateTime_s is put
                // first, a throw inside the currency loop can leave the time without the Currency
                // array.
                Model_App_YoumiDevApp_Info youmiDevApp_Info = appInfo.getYoumiDevAppInfo();
                if (youmiDevApp_Info != null) {
                    jo.put(Dev.UpdateTime_s, youmiDevApp_Info.getUpdateTime_s());

                    List<Model_App_YoumiDevApp_Currency_Info> currency_Infos = youmiDevApp_Info.getCurrencyList();
                    if (currency_Infos != null && currency_Infos.size() > 0) {
                        JSONArray jaCurrency = new JSONArray();
                        for (int i = 0; i < currency_Infos.size(); i++) {
                            Model_App_YoumiDevApp_Currency_Info currency = currency_Infos.get(i);
                            // Null entries are skipped; each kept currency always writes all three
                            // keys.
                            if (currency != null) {
                                JSONObject joCurrency = new JSONObject();
                                joCurrency.put(DevCurrency.CurrencyName, currency.getCurrencyName());
                                joCurrency.put(DevCurrency.Vid, currency.getVid());
                                joCurrency.put(DevCurrency.Rate, currency.getRate());
                                jaCurrency.put(joCurrency);
                            }
                        }

                        // Every entry may have been null, so the array is put only when it holds
                        // at least one object.
                        if (jaCurrency.length() > 0) {
                            jo.put(Dev.Currency, jaCurrency);
                        }

                    }
                }
            } catch (Throwable e) {
            }

            return jo.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Fills appInfo in place and returns true once every part has been processed. It returns false
     * for null input, a string that Basic_JSONUtil cannot turn into an object, a missing or
     * negative id, or any throw. After a throw, the parts already set stay in appInfo.
     */
    public static boolean deserialize(Model_AppInfo appInfo, String json) {

        try {
            if (json == null) {
                return false;
            }

            JSONObject jo = Basic_JSONUtil.toJsonObject(json);

            if (jo == null) {
                return false;
            }

            // The -1 fallback makes a missing key fail the check below; both values are used only
            // for this check and rejecting here happens before any setter runs.
            int adid = Basic_JSONUtil.getInt(jo, KEY_ID, -1);
            int tid = Basic_JSONUtil.getInt(jo, KEY_TID, -1);

            if (adid < 0 || tid < 0) {
                return false;
            }

            try {
                // A failure here is ignored, so appInfo keeps its previous server time and the
                // other parts still load.
                long serverUpdateTime_s = Basic_JSONUtil.getLong(jo, KEY_SERVER_UPDATE_TIME, 0);
                appInfo.setServerUpdateTime_s(serverUpdateTime_s);
            } catch (Throwable e) {
            }

            // summary
            {
                String appName = Basic_JSONUtil.getString(jo, Summary.APPNAME, null);
                String appPubID = Basic_JSONUtil.getString(jo, Dev.PubID, null);
                String iconUrl = Basic_JSONUtil.getString(jo, Summary.ICONURL, null);
                String packageName = Basic_JSONUtil.getString(jo, Summary.PN, null);
                String slogan = Basic_JSONUtil.getString(jo, Summary.SLOGAN, null);
                int cmark = Basic_JSONUtil.getInt(jo, Summary.CMARK, 0);
                long updateTime_s_summary = Basic_JSONUtil.getLong(jo, Summary.UPDATETIME_S, 0);

                // The update time alone does not count: JSON holding only the summary update time
                // key adds no summary.
                if (appName != null || iconUrl != null || packageName != null || slogan != null
                        || null != appPubID || cmark > 0) {
                    Model_App_SummaryInfo summaryInfo = new Model_App_SummaryInfo();
                    summaryInfo.setAppName(appName);
                    summaryInfo.setAppPubID(appPubID);
                    summaryInfo.setIconUrl(iconUrl);
                    summaryInfo.setPackageName(packageName);
                    summaryInfo.setSlogan(slogan);
                    summaryInfo.setUpdateTime_s(updateTime_s_summary);
                    summaryInfo.setCMark(cmark);
                    appInfo.setSummary(summaryInfo);
                }
            }

            // detail
            {
                String author = Basic_JSONUtil.getString(jo, DETAIL.AUTHOR, null);
                String cat = Basic_JSONUtil.getString(jo, DETAIL.CATALOG, null);
                String desc = Basic_JSONUtil.getString(jo, DETAIL.DESC, null);
                String keyword = Basic_JSONUtil.getString(jo, DETAIL.KEYWORD, null);
                String price = Basic_JSONUtil.getString(jo, DETAIL.PRICE, null);
                String sizeTx = Basic_JSONUtil.getString(jo, DETAIL.SIZETEXT, null);
                String updateDate = Basic_JSONUtil.getString(jo, DETAIL.UPDATE_DATE, null);
                long updateTime_s_detail = Basic_JSONUtil.getLong(jo, DETAIL.UPDATE_TIME_S, 0L);
                String versionName = Basic_JSONUtil.getString(jo, DETAIL.VERSIONNAME, null);
                JSONArray ss = Basic_JSONUtil.getJsonArray(jo, DETAIL.SS, null);

                // As with the summary, the detail update time alone creates no detail part. A
                // non-empty screenshot array creates the part even if the null check skips every
                // item in it.
                if (author != null || cat != null || desc != null || keyword != null || price != null
                        || sizeTx != null || updateDate != null || versionName != null
                        || (ss != null && ss.length() > 0)) {
                    Model_App_DetailInfo detailInfo = new Model_App_DetailInfo();
                    detailInfo.setAuthor(author);
                    detailInfo.setCat(cat);
                    detailInfo.setDesc(desc);
                    detailInfo.setKeyword(keyword);
                    detailInfo.setPrice(price);
                    detailInfo.setSizeText(sizeTx);
                    detailInfo.setUpdateDate(updateDate);
                    detailInfo.setUpdateTime_s(updateTime_s_detail);
                    detailInfo.setVersionName(versionName);

                    // Repeated URLs collapse because addScreenShotUrl ignores duplicates.
                    if (ss != null && ss.length() > 0) {
                        for (int i = 0; i < ss.length(); i++) {
                            String ssItem = Basic_JSONUtil.getString(ss, i, null);
                            if (ssItem != null) {
                                detailInfo.addScreenShotUrl(ssItem);
                            }
                        }
                    }

                    appInfo.setDetail(detailInfo);
                }

            }

            // download
            {
                String dlUrl = Basic_JSONUtil.getString(jo, Download.URL, null);
                String md5Sum = Basic_JSONUtil.getString(jo, Download.Md5, null);
                int size = Basic_JSONUtil.getInt(jo, Download.Size, 0);
                long updateTime_s_download = Basic_JSONUtil.getLong(jo, Download.UpdateTime_s, 0L);
                int versionCode = Basic_JSONUtil.getInt(jo, Download.VC, 0);

                // Size, version code and time are read but kept only when a URL or MD5 is present.
                if (dlUrl != null || md5Sum != null) {
                    Model_App_DownloadInfo downloadInfo = new Model_App_DownloadInfo();
                    downloadInfo.setDlUrl(dlUrl);
                    downloadInfo.setMd5Sum(md5Sum);
                    downloadInfo.setSize(size);
                    downloadInfo.setUpdateTime_s(updateTime_s_download);
                    downloadInfo.setVersionCode(versionCode);
                    appInfo.setDownloadInfo(downloadInfo);
                }
            }

            // social
            {
                String averageRating = Basic_JSONUtil.getString(jo, Social.AverageRating, null);
                long downloads = Basic_JSONUtil.getLong(jo, Social.Downloads, 0L);
                long updateTime_ms_social = Basic_JSONUtil.getLong(jo, Social.UpdateTime_ms, 0L);

                // An object with a null rating and 0 downloads is not restored, even if it carried
                // an update time.
                if (averageRating != null || downloads > 0) {
                    Model_App_SocialInfo socialInfo = new Model_App_SocialInfo();
                    socialInfo.setAverageRating(averageRating);
                    socialInfo.setDownloads(downloads);
                    socialInfo.setUpdateTime_ms(updateTime_ms_social);
                    appInfo.setSocialInfo(socialInfo);
                }
            }

            // userSetData
            {
                int mark = Basic_JSONUtil.getInt(jo, UserSetData.Mark, 0);
                long updateTime_ms_userSetData = Basic_JSONUtil.getLong(jo, UserSetData.UpdateTime_ms, 0L);

                // Always created, with mark 0 and time 0 when the keys are absent, so every
                // successful call sets user data.
                Model_App_UserSetData userSetData = new Model_App_UserSetData();
                userSetData.setMark(mark);
                userSetData.setUpdateTime_ms(updateTime_ms_userSetData);
                appInfo.setUserSetData(userSetData);
            }

            // devapp
            {
                long updateTime_s_devapp = Basic_JSONUtil.getLong(jo, Dev.UpdateTime_s, 0);
                JSONArray jaCurrency = Basic_JSONUtil.getJsonArray(jo, Dev.Currency, null);

                // A developer update time without a non-empty currency array is dropped.
                if (jaCurrency != null && jaCurrency.length() > 0) {
                    Model_App_YoumiDevApp_Info devApp_Info = new Model_App_YoumiDevApp_Info();
                    devApp_Info.setUpdateTime_s(updateTime_s_devapp);
                    // Set before the loop, so appInfo gets the developer info even when every
                    // array item is rejected and no currency is added.
                    appInfo.setYoumiDevAppInfo(devApp_Info);
                    if (jaCurrency != null) {
                        for (int i = 0; i < jaCurrency.length(); i++) {
                            JSONObject joCurrency = Basic_JSONUtil.getJsonObject(jaCurrency, i, null);
                            if (joCurrency != null) {
                                String currencyName = Basic_JSONUtil.getString(joCurrency, DevCurrency.CurrencyName, null);
                                // With -1 as the fallback, an item is kept when it has a name, a
                                // vid of 0 or more, or a rate above 0. For example, {"h2":0} is
                                // kept with a null name and rate -1, while {"h1":0} is dropped.
                                int vid = Basic_JSONUtil.getInt(joCurrency, DevCurrency.Vid, -1);
                                int rate = Basic_JSONUtil.getInt(joCurrency, DevCurrency.Rate, -1);
                                if (currencyName != null || vid >= 0 || rate > 0) {
                                    Model_App_YoumiDevApp_Currency_Info currency_Info = new Model_App_YoumiDevApp_Currency_Info();
                                    currency_Info.setCurrencyName(currencyName);
                                    currency_Info.setVid(vid);
                                    currency_Info.setRate(rate);
                                    devApp_Info.addCurrency(currency_Info);
                                }

                            }
                        }
                    }
                }
            }

            // Reached only when nothing threw, so every part above has been applied.
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
