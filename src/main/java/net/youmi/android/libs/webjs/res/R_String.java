/*
 * Supplies the user-facing text for downloads, installs, network loading, points and reward tasks,
 * in simplified Chinese, traditional Chinese or English. Each public getter passes one static
 * field and one two-letter key to getValue. getValue returns the field if it is non-null.
 * Otherwise it looks the key up in the table that getCurrentLocaleStrings picks from the JVM
 * default locale. Each table is a static HashMap built on first request and then cached for the
 * life of the class. The locale is read again on every lookup, so a changed default locale takes
 * effect at the next getter call.
 */
package net.youmi.android.libs.webjs.res;

import java.util.HashMap;
import java.util.Locale;

/**
 * Static-only holder, so there is no instance state; every getter can be called from any thread,
 * and table creation is serialized by the synchronized builders.
 */
public class R_String {
    /**
     * Keys shared by all three tables. Each getter uses exactly one key, so a new string needs a
     * key here, an entry in each builder, and a getter that pairs the key with an override field.
     */
    public static final String KEY_DA = "da";
    public static final String KEY_DB = "db";
    public static final String KEY_DC = "dc";
    public static final String KEY_DD = "dd";
    public static final String KEY_DE = "de";
    public static final String KEY_DF = "df";
    public static final String KEY_DG = "dg";
    public static final String KEY_DH = "dh";
    public static final String KEY_DI = "di";
    public static final String KEY_DJ = "dj";
    public static final String KEY_DK = "dk";
    public static final String KEY_DL = "dl";
    public static final String KEY_DM = "dm";
    public static final String KEY_DN = "dn";
    public static final String KEY_DO = "do";
    public static final String KEY_DP = "dp";
    public static final String KEY_DQ = "dq";
    public static final String KEY_DR = "dr";
    public static final String KEY_DS = "ds";
    public static final String KEY_DT = "dt";
    public static final String KEY_DU = "du";
    public static final String KEY_DV = "dv";
    public static final String KEY_DW = "dw";
    public static final String KEY_DX = "dx";
    /**
     * Keys for network page loading and pull-to-refresh text.
     */
    public static final String KEY_NA = "na";
    public static final String KEY_NB = "nb";
    public static final String KEY_NC = "nc";
    public static final String KEY_ND = "nd";
    public static final String KEY_NE = "ne";
    public static final String KEY_NF = "nf";
    public static final String KEY_NG = "ng";
    /**
     * Keys for points-related failures and the points tip heading.
     */
    public static final String KEY_PA = "pa";
    public static final String KEY_PB = "pb";
    public static final String KEY_PC = "pc";
    public static final String KEY_PD = "pd";

    /**
     * Keys for reward-task messages.
     */
    public static final String KEY_AA = "aa";
    public static final String KEY_AB = "ab";
    public static final String KEY_AC = "ac";
    public static final String KEY_AD = "ad";
    public static final String KEY_AE = "ae";
    public static final String KEY_AF = "af";
    public static final String KEY_AG = "ag";
    public static final String KEY_AH = "ah";
    public static final String KEY_AI = "ai";
    public static final String KEY_AJ = "aj";
    public static final String KEY_AK = "ak";

    /**
     * Cached language tables, each null until its builder runs once; the getter path only reads
     * these fields through the synchronized builders.
     */
    private static HashMap<String, String> simplified_Chinese;
    private static HashMap<String, String> traditional_Chinese;
    private static HashMap<String, String> english;

    /**
     * Per-message override slots read by getValue; a non-null value here is returned instead of
     * the table entry, and null means the locale table is used.
     */
    private static String download_connect;
    private static String download_prepare_to_start;
    private static String download_start;
    private static String download_start_with_app_name;
    private static String download_ing;
    private static String download_ing_with_app_name;
    private static String download_finish_percent;
    private static String download_speed;
    private static String download_success_with_app_name;
    private static String download_failed;
    private static String download_failed_with_app_name;

    private static String download_failed_unable_to_connect;
    private static String download_failed_not_enough_storge;
    private static String download_failed_net_problem;
    private static String download_stop;
    private static String download_checknet_and_restart;

    private static String download_not_enough_storge;
    private static String download_open_type;
    private static String download_confirm;
    private static String download_click_to_install;
    private static String download_success;

    private static String install_success;
    private static String install_status;
    private static String youmi;

    private static String net_setting;
    private static String net_reload;
    private static String net_load_failed;
    private static String net_connect_failed;
    private static String net_loading;

    private static String net_pull_to_refresh;
    private static String net_release_to_refresh;

    private static String points_update_failed;
    private static String points_award_failed;
    private static String points_cost_failed;
    private static String points_tips;

    private static String adtask_exp_not_enough_time;
    private static String adtask_award_not_complete;
    private static String adtask_exp_out_of_date;
    private static String adtask_install_out_of_date;
    private static String adtask_net_problem;
    private static String adtask_extra_problem;
    private static String adtask_already_reach_download_limit;
    private static String adtask_still_have_task_to_do;
    private static String adtask_free_to_rewards;
    private static String adtask_points_unit;
    private static String adtask_test_model;

    /**
     * SIMPLIFIED_CHINESE
     */
    private synchronized static HashMap<String, String> getSimplifiedChineseStrings() {
        // Any Throwable while filling is swallowed; because the field is assigned before the puts,
        // a failure partway would leave a partly filled map cached, and missing keys then resolve
        // to getValue's default.
        try {
            // The null check runs under the class lock, so two threads calling at once build the
            // map only once.
            if (simplified_Chinese == null) {
                simplified_Chinese = new HashMap<String, String>();
                simplified_Chinese.put(R_String.KEY_DA, "连接服务器中...");
                simplified_Chinese.put(R_String.KEY_DB, "下载即将开始");
                simplified_Chinese.put(R_String.KEY_DC, "开始下载");
                // Contains a %s placeholder for the app name, so callers are expected to pass the
                // value through a format call such as String.format(value, name).
                simplified_Chinese.put(R_String.KEY_DD, "开始为您下载应用《%s》");
                // The trailing space separates this prefix from whatever text a caller appends
                // after it.
                simplified_Chinese.put(R_String.KEY_DE, "正在下载 ");
                simplified_Chinese.put(R_String.KEY_DF, "正在下载《%s》");
                simplified_Chinese.put(R_String.KEY_DG, "已完成: ");
                simplified_Chinese.put(R_String.KEY_DH, "下载速度: ");
                simplified_Chinese.put(R_String.KEY_DI, "成功下载《%s》");
                simplified_Chinese.put(R_String.KEY_DJ, "下载失败");
                simplified_Chinese.put(R_String.KEY_DK, "下载《%s》失败");
                simplified_Chinese.put(R_String.KEY_DL, "下载失败，无法连接服务器");
                simplified_Chinese.put(R_String.KEY_DM, "下载失败，请检查存储空间是否足够");
                simplified_Chinese.put(R_String.KEY_DN, "下载失败，请检查网络设置");
                simplified_Chinese.put(R_String.KEY_DO, "下载任务停止");
                simplified_Chinese.put(R_String.KEY_DP, "请检查网络设置并且重新下载!");
                simplified_Chinese.put(R_String.KEY_DQ, "存储空间不足，请确保存储卡有足够空间!");
                simplified_Chinese.put(R_String.KEY_DR, "选择打开方式");
                simplified_Chinese.put(R_String.KEY_DS, "确定");
                simplified_Chinese.put(R_String.KEY_DT, "点击安装");
                simplified_Chinese.put(R_String.KEY_DU, "下载成功");
                simplified_Chinese.put(R_String.KEY_DV, "安装成功");
                simplified_Chinese.put(R_String.KEY_DW, "安装状态提示");
                simplified_Chinese.put(R_String.KEY_DX, "有米");
                simplified_Chinese.put(R_String.KEY_NA, "设置网络");
                simplified_Chinese.put(R_String.KEY_NB, "重新加载");
                simplified_Chinese.put(R_String.KEY_NC, "加载失败，请选择以下操作：");
                simplified_Chinese.put(R_String.KEY_ND, "连接服务器失败，请稍后重试");
                simplified_Chinese.put(R_String.KEY_NE, "正在努力加载");
                simplified_Chinese.put(R_String.KEY_NF, "下拉刷新");
                simplified_Chinese.put(R_String.KEY_NG, "释放刷新");
                // PB is put before PA here, unlike the other tables; HashMap ignores insertion
                // order, so lookups are unaffected.
                simplified_Chinese.put(R_String.KEY_PB, "奖励积分失败");
                simplified_Chinese.put(R_String.KEY_PA, "无法更新积分");
                simplified_Chinese.put(R_String.KEY_PC, "消费积分失败");
                // The value starts with a space, and so do the other tables' PD entries.
                simplified_Chinese.put(R_String.KEY_PD, " 温馨提示");

                simplified_Chinese.put(R_String.KEY_AA, "您的体验还不够时间哦，请回去再体验一下吧！");
                simplified_Chinese.put(R_String.KEY_AB, "您的奖励任务还没有完成哦，请回去再体验一下吧！");
                simplified_Chinese.put(R_String.KEY_AC, "任务已过时，请卸载重新安装体验以获取奖励");
                simplified_Chinese.put(R_String.KEY_AD, "您太久没有回来安装了，安装已经过时了，请重新回到墙上打开安装");
                simplified_Chinese.put(R_String.KEY_AE, "与服务器连接失败，可能影响您的奖励获取，建议先卸载本应用，稍后重新安装以进行任务");
                simplified_Chinese.put(R_String.KEY_AF, "追加任务可能出现问题了，请重新安装，然后回到积分墙打开任务尝试");
                simplified_Chinese.put(R_String.KEY_AG, "您已经达到今天的下载上限啦，不能继续下载了，明天再来吧");
                simplified_Chinese.put(R_String.KEY_AH, "您还有体验任务未完成呦");
                simplified_Chinese.put(R_String.KEY_AI, "免费赚取奖励");
                simplified_Chinese.put(R_String.KEY_AJ, "积分");
                simplified_Chinese.put(R_String.KEY_AK, "测试模式");

            }
        } catch (Throwable e) {
        }
        // Normally the cached map; it could be null only if creating the HashMap itself had
        // thrown, and getValue's catch turns that case into its default.
        return simplified_Chinese;
    }

    /**
     * TRADITIONAL_CHINESE
     */
    private synchronized static HashMap<String, String> getTraditionalChineseStrings() {
        try {
            // Same key set as the simplified table, so switching locales never changes which keys
            // resolve.
            if (traditional_Chinese == null) {
                traditional_Chinese = new HashMap<String, String>();
                traditional_Chinese.put(R_String.KEY_DA, "連接服務器中...");
                traditional_Chinese.put(R_String.KEY_DB, "下載即將開始");
                traditional_Chinese.put(R_String.KEY_DC, "開始下載");
                traditional_Chinese.put(R_String.KEY_DD, "開始為您下載應用《%s》");
                traditional_Chinese.put(R_String.KEY_DE, "正在下載 ");
                traditional_Chinese.put(R_String.KEY_DF, "正在下載《%s》");
                // Uses a full-width colon, where the simplified table uses an ASCII colon.
                traditional_Chinese.put(R_String.KEY_DG, "已完成： ");
                traditional_Chinese.put(R_String.KEY_DH, "下載速度： ");
                traditional_Chinese.put(R_String.KEY_DI, "成功下載《%s》");
                traditional_Chinese.put(R_String.KEY_DJ, "下載失敗");
                traditional_Chinese.put(R_String.KEY_DK, "下載《%s》失敗");
                traditional_Chinese.put(R_String.KEY_DL, "下載失敗，無法連接服務器");
                traditional_Chinese.put(R_String.KEY_DM, "下載失敗，請檢查存儲空間是否足夠");
                traditional_Chinese.put(R_String.KEY_DN, "下載失敗，請檢查網絡設置");
                traditional_Chinese.put(R_String.KEY_DO, "下載任務停止");
                traditional_Chinese.put(R_String.KEY_DP, "請檢查網絡設置並且重新下載！");
                traditional_Chinese.put(R_String.KEY_DQ, "存儲空間不足，請確保存儲卡有足夠空間！");
                traditional_Chinese.put(R_String.KEY_DR, "選擇打開方式");
                traditional_Chinese.put(R_String.KEY_DS, "確定");
                traditional_Chinese.put(R_String.KEY_DT, "點擊安裝");
                traditional_Chinese.put(R_String.KEY_DU, "下載成功");
                traditional_Chinese.put(R_String.KEY_DV, "安裝成功");
                traditional_Chinese.put(R_String.KEY_DW, "安裝狀態提示");
                traditional_Chinese.put(R_String.KEY_DX, "有米");
                traditional_Chinese.put(R_String.KEY_NA, "設置網絡");
                traditional_Chinese.put(R_String.KEY_NB, "重新加載");
                traditional_Chinese.put(R_String.KEY_NC, "加載失敗,請選擇以下操作：");
                traditional_Chinese.put(R_String.KEY_ND, "連接伺服器失敗，請稍後重試");
                traditional_Chinese.put(R_String.KEY_NE, "正在努力加載");
                traditional_Chinese.put(R_String.KEY_NF, "下拉刷新");
                traditional_Chinese.put(R_String.KEY_NG, "釋放刷新");
                traditional_Chinese.put(R_String.KEY_PA, "無法更新積分");
                traditional_Chinese.put(R_String.KEY_PB, "獎勵積分失敗");
                traditional_Chinese.put(R_String.KEY_PC, "消費積分失敗");
                traditional_Chinese.put(R_String.KEY_PD, " 溫馨提示");

                traditional_Chinese.put(R_String.KEY_AA, "您的體驗還不夠時間哦，請回去再體驗一下吧");
                traditional_Chinese.put(R_String.KEY_AB, "您的獎勵任務還沒有完成哦，請回去再體驗一下吧");
                traditional_Chinese.put(R_String.KEY_AC, "任務已過時，請卸載重新安裝體驗以獲取獎勵");
                traditional_Chinese.put(R_String.KEY_AD, "您太久沒有回來安裝了，安裝已經過時了，請重新回到牆上打開安裝");
                traditional_Chinese.put(R_String.KEY_AE, "與服務器連接失敗，可能影響您的獎勵獲取，建議先卸載本應用，稍後重新安裝以進行任務");
                traditional_Chinese.put(R_String.KEY_AF, "追加任務可能出現問題了，請重新安裝，然後回到積分牆打開任務嘗試");
                traditional_Chinese.put(R_String.KEY_AG, "已經達到今天的下載上限啦，不能繼續下載了，明天再來吧");
                traditional_Chinese.put(R_String.KEY_AH, "您還有體驗任務未完成呦");
                traditional_Chinese.put(R_String.KEY_AI, "免費賺取獎勵");
                traditional_Chinese.put(R_String.KEY_AJ, "積分");

                // The test-mode label is the last entry; it is only reached after all the entries
                // above it succeed.
                traditional_Chinese.put(R_String.KEY_AK, "測試模式");
            }
        } catch (Throwable e) {
        }
        // Shares the lazy, cached and failure-swallowing behaviour of the simplified builder.
        return traditional_Chinese;
    }

    /**
     * ENGLISH
     */
    private synchronized static HashMap<String, String> getEnglishStrings() {
        try {
            // English is also the fallback table for every locale that is not exactly one of the
            // two Chinese ones.
            if (english == null) {
                english = new HashMap<String, String>();
                english.put(R_String.KEY_DA, "Connecting to server...");
                english.put(R_String.KEY_DB, "Downloading about to begin");
                english.put(R_String.KEY_DC, "Start downloading");
                english.put(R_String.KEY_DD, "Start to download app \u300a%s\u300b");
                english.put(R_String.KEY_DE, "Downloading: ");
                english.put(R_String.KEY_DF, "Downloading \u300a%s\u300b");
                english.put(R_String.KEY_DG, "Finished: ");
                // Unlike the Finished prefix above, this value has no trailing space after the
                // colon.
                english.put(R_String.KEY_DH, "Download speed:");
                english.put(R_String.KEY_DI, "Success to download \u300a%s\u300b");
                english.put(R_String.KEY_DJ, "Download failed");
                english.put(R_String.KEY_DK, "Fail to download \u300a%s\u300b");
                english.put(R_String.KEY_DL, "Fail to download, couldn't connect to server");
                english.put(R_String.KEY_DM, "Fail to download, please check if there is enough storage space");
                english.put(R_String.KEY_DN, "Fail to download, please check network setting");
                english.put(R_String.KEY_DO, "Download task stoped");
                english.put(R_String.KEY_DP, "Please check your network setting and download again!");
                english.put(R_String.KEY_DQ, "Not enough storage space. Please make sure memory card has enough memory!");
                english.put(R_String.KEY_DR, "Select the open way");
                english.put(R_String.KEY_DS, "Confirm");
                english.put(R_String.KEY_DT, "Click to install");
                english.put(R_String.KEY_DU, "Successfully download");
                english.put(R_String.KEY_DV, "Successfully install");
                english.put(R_String.KEY_DW, "Installation status hint");
                english.put(R_String.KEY_DX, "Youmi");
                english.put(R_String.KEY_NA, "Setting network");
                english.put(R_String.KEY_NB, "Reload");
                english.put(R_String.KEY_NC, "Fail to load, please select the below operations:");
                english.put(R_String.KEY_ND, "Fail to connect to server, please try later.");
                english.put(R_String.KEY_NE, "Loading");
                english.put(R_String.KEY_NF, "Pull to Refresh");
                english.put(R_String.KEY_NG, "Release to Refresh");
                english.put(R_String.KEY_PA, "Unable to update points");
                english.put(R_String.KEY_PB, "Fail to reward points");
                english.put(R_String.KEY_PC, "Fail to consume points");
                english.put(R_String.KEY_PD, " Gentle hint");

                english.put(R_String.KEY_AA, "Not enough time for app experience, please take more time to experience");
                english.put(R_String.KEY_AB, "You haven't finished the rewarded task, please go back to experience for a little more time.");
                english.put(R_String.KEY_AC, "The task is expired, please uninstall and install to experience again to get the rewarded points");
                english.put(R_String.KEY_AD, "It has been too long since you downloaded the app. The installation is expired. Please go back to offerwall to download and install the app again.");
                english.put(R_String.KEY_AE, "Fail to connect to server, it might impact on getting rewarded points. Please uninstall the app and install it again later to finish the task.");
                english.put(R_String.KEY_AF, "It might occur some issue in additional task. Please uninstall and install the app again, and then go back to offerwall to open the task to try again.");
                english.put(R_String.KEY_AG, "You've already reached the limit of download, today you can't download anymore. Please come back tomorrow");
                english.put(R_String.KEY_AH, "You still have some unfinished tasks");
                english.put(R_String.KEY_AI, "Earn Rewards");
                english.put(R_String.KEY_AJ, "Points");

                english.put(R_String.KEY_AK, "Test Model");
            }
        } catch (Throwable e) {
        }
        // Returned to getCurrentLocaleStrings both for non-Chinese locales and when locale
        // detection throws.
        return english;
    }

    /**
     * Chooses a table by exact Locale.equals. Language, country and variant must all match: zh_CN
     * gives simplified and zh_TW gives traditional. zh_HK, or plain zh with no country, matches
     * neither and falls to English.
     */
    private static HashMap<String, String> getCurrentLocaleStrings() {
        try {
            // Read on every call rather than cached, so a later Locale.setDefault changes the
            // language of the next lookup while the built tables stay cached.
            Locale locale = Locale.getDefault();
            // Locale.getDefault is not expected to be null; the check only makes the fallback path
            // explicit.
            if (locale != null) {
                if (locale.equals(Locale.SIMPLIFIED_CHINESE))
                    return getSimplifiedChineseStrings();
                if (locale.equals(Locale.TRADITIONAL_CHINESE))
                    return getTraditionalChineseStrings();
            }
        } catch (Throwable e) {
        }
        // Reached for any other locale, a null locale, or a Throwable from the comparisons.
        return getEnglishStrings();
    }

    /**
     * Defaulting to the empty string means every public getter returns a non-null String even when
     * the key is missing from the table.
     */
    private static String getValue(String value, String key) {
        return getValue(value, key, "");
    }

    /**
     * Precedence is a non-null override value first, then the table entry for key, then
     * defaultValue.
     */
    private static String getValue(String value, String key, String defaultValue) {
        // Catches anything from table building or lookup, including a null map, and answers with
        // defaultValue instead of propagating.
        try {
            // The override field is checked first, so the locale tables are never touched while an
            // override is set.
            if (value == null) {
                // Only consulted when no override is set. The lookup goes through
                // getCurrentLocaleStrings, so the locale is read here, at call time.
                value = getCurrentLocaleStrings().get(key);
            }
            // A key absent from the chosen table lands here, so callers get the default ("" via
            // the two-argument overload) rather than null.
            if (value == null) {
                return defaultValue;
            } else {
                return value;
            }
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    /**
     * With default locale zh_CN and no override, this traces to getValue(null, "da"), then the
     * simplified table, then "连接服务器中...". Under en_US the same call returns "Connecting to
     * server...".
     */
    public static String getDownload_Connect() {
        return getValue(download_connect, R_String.KEY_DA);
    }

    public static String getDownload_Prepare_To_Start() {
        return getValue(download_prepare_to_start, R_String.KEY_DB);
    }

    public static String getDownload_Start() {
        return getValue(download_start, R_String.KEY_DC);
    }

    /**
     * The result is a format string with one %s, not finished text; an unformatted result shows
     * the literal %s.
     */
    public static String getDownload_Start_With_App_Name() {
        return getValue(download_start_with_app_name, R_String.KEY_DD);
    }

    public static String getDownload_Ing() {
        return getValue(download_ing, R_String.KEY_DE);
    }

    public static String getDownload_Ing_With_App_Name() {
        return getValue(download_ing_with_app_name, R_String.KEY_DF);
    }

    /**
     * Returns a label prefix ending in a colon and space; the caller supplies the figure that
     * follows it.
     */
    public static String getDownload_Finish_Percent() {
        return getValue(download_finish_percent, R_String.KEY_DG);
    }

    /**
     * Another label prefix; the English value has no trailing space, so a figure appended directly
     * would touch the colon.
     */
    public static String getDownload_Speed() {
        return getValue(download_speed, R_String.KEY_DH);
    }

    public static String getDownload_Success_With_App_Name() {
        return getValue(download_success_with_app_name, R_String.KEY_DI);
    }

    public static String getDownload_Failed() {
        return getValue(download_failed, R_String.KEY_DJ);
    }

    public static String getDownload_Failed_With_App_Name() {
        return getValue(download_failed_with_app_name, R_String.KEY_DK);
    }

    public static String getDownload_Failed_Unable_To_Connect() {
        return getValue(download_failed_unable_to_connect, R_String.KEY_DL);
    }

    /**
     * The DM text is worded as a failed-download message; the DQ text returned further below is a
     * standalone warning about storage space.
     */
    public static String getDownload_Failed_Not_Enough_Storge() {
        return getValue(download_failed_not_enough_storge, R_String.KEY_DM);
    }

    public static String getDownload_Failed_Net_Problem() {
        return getValue(download_failed_net_problem, R_String.KEY_DN);
    }

    public static String getDownload_Stop() {
        return getValue(download_stop, R_String.KEY_DO);
    }

    public static String getDownload_Checknet_And_Restart() {
        return getValue(download_checknet_and_restart, R_String.KEY_DP);
    }

    /**
     * Uses the download_not_enough_storge override with KEY_DQ, which is distinct from the field
     * and key in the previous failure getter.
     */
    public static String getDownload_Not_Enough_Storege() {
        return getValue(download_not_enough_storge, R_String.KEY_DQ);
    }

    public static String getDownload_Open_Type() {
        return getValue(download_open_type, R_String.KEY_DR);
    }

    public static String getDownload_Confirm() {
        return getValue(download_confirm, R_String.KEY_DS);
    }

    public static String getDownload_Click_To_Install() {
        return getValue(download_click_to_install, R_String.KEY_DT);
    }

    public static String getDownload_Success() {
        return getValue(download_success, R_String.KEY_DU);
    }

    /**
     * Install texts share the D key group with the download texts, so they resolve from the same
     * tables as the download messages.
     */
    public static String getInstall_Success() {
        return getValue(install_success, R_String.KEY_DV);
    }

    public static String getInstall_Status() {
        return getValue(install_status, R_String.KEY_DW);
    }

    /**
     * Both Chinese tables hold the same value for this key; only English differs.
     */
    public static String getYoumi() {
        return getValue(youmi, R_String.KEY_DX);
    }

    public static String getNet_Setting() {
        return getValue(net_setting, R_String.KEY_NA);
    }

    public static String getNet_Reload() {
        return getValue(net_reload, R_String.KEY_NB);
    }

    /**
     * Reads the net_load_failed override and key NC; the text ends with a colon because a list of
     * choices is meant to follow it.
     */
    public static String getNet_Failed_And_Do_Something() {
        return getValue(net_load_failed, R_String.KEY_NC);
    }

    /**
     * Pairs the net_connect_failed override with key ND.
     */
    public static String getNet_Connect_Failed_And_Try_Later() {
        return getValue(net_connect_failed, R_String.KEY_ND);
    }

    public static String getNet_Loading() {
        return getValue(net_loading, R_String.KEY_NE);
    }

    /**
     * NF and NG form a pair of pull-to-refresh labels; each table defines both, so one never
     * resolves without the other.
     */
    public static String getNet_Pull_To_Refresh() {
        return getValue(net_pull_to_refresh, R_String.KEY_NF);
    }

    public static String getNet_Release_To_Refresh() {
        return getValue(net_release_to_refresh, R_String.KEY_NG);
    }

    public static String getPoints_Update_Failed() {
        return getValue(points_update_failed, R_String.KEY_PA);
    }

    public static String getPoints_Award_Failed() {
        return getValue(points_award_failed, R_String.KEY_PB);
    }

    public static String getPoints_Cost_Failed() {
        return getValue(points_cost_failed, R_String.KEY_PC);
    }

    /**
     * Carries the leading space stored in every table's PD value, so trimming or layout code sees
     * that space too.
     */
    public static String getPoints_Tips() {
        return getValue(points_tips, R_String.KEY_PD);
    }

    /**
     * First of the reward-task getters; all of them resolve through the same override-then-table
     * path, with "" when a key is missing.
     */
    public static String getAdTask_Exp_Not_Enough_Time() {
        return getValue(adtask_exp_not_enough_time, R_String.KEY_AA);
    }

    public static String getAdTask_Award_Not_Complete() {
        return getValue(adtask_award_not_complete, R_String.KEY_AB);
    }

    public static String getAdTask_Exp_Out_Of_Date() {
        return getValue(adtask_exp_out_of_date, R_String.KEY_AC);
    }

    public static String getAdTask_Install_Out_Of_Date() {
        return getValue(adtask_install_out_of_date, R_String.KEY_AD);
    }

    public static String getAdTask_Net_Problem() {
        return getValue(adtask_net_problem, R_String.KEY_AE);
    }

    public static String getAdTask_Extra_Problem() {
        return getValue(adtask_extra_problem, R_String.KEY_AF);
    }

    /**
     * The two Chinese values differ slightly in wording, so the exact text depends on which
     * Chinese locale is active.
     */
    public static String getAdTask_Already_Reach_Download_Limit() {
        return getValue(adtask_already_reach_download_limit, R_String.KEY_AG);
    }

    public static String getAdTask_Still_have_task_to_do() {
        return getValue(adtask_still_have_task_to_do, R_String.KEY_AH);
    }

    public static String getAdTask_Free_To_Rewards() {
        return getValue(adtask_free_to_rewards, R_String.KEY_AI);
    }

    /**
     * Returns a unit word for points, meant to be placed next to a number by the caller.
     */
    public static String getAdTask_Points_Unit() {
        return getValue(adtask_points_unit, R_String.KEY_AJ);
    }

    /**
     * Pairs the adtask_test_model override with KEY_AK; the English value is "Test Model".
     */
    public static String getAdTask_Teset_Model() {
        return getValue(adtask_test_model, R_String.KEY_AK);
    }
}
