/*
 * Holds one app's data as a mutable holder: the ad id and type id fixed at construction, a server
 * update time that starts at 0, and seven sub-models. Each sub-model is null until its setter
 * runs. Setters store the given reference without checks or copying, so callers holding the same
 * sub-model see each other's changes.
 */
package net.youmi.android.libs.webjs.app.appinfo;

/**
 * 一个应用的完整信息：广告ID、类型ID、服务器更新时间与各组子信息。{@link Model_AppInfo_Factory} 是它的JSON形式。
 */
public class Model_AppInfo {

	/**
	 * 广告ID，创建后不变
	 */
	private final int mAID;

	/**
	 * 应用类型ID，创建后不变
	 */
	private final int mAppTypeID;

	/**
	 * 服务器更新时间（从1970开始的秒数）
	 */
	private long mServerUpdateTime_s = 0L;

	/**
	 * These sub-model fields start as null and getters return them as they are, so callers must
	 * check for null before use.
	 */
	private Model_App_SummaryInfo mSummary;

	private Model_App_DetailInfo mDetail;

	private Model_App_DownloadInfo mDownloadInfo;

	private Model_App_SocialInfo mSocialInfo;

	private Model_App_UserSetData mUserSetData;

	private Model_App_YoumiDevApp_Info mYoumiDevAppInfo;

	private Model_App_Status mStatus;

	/**
	 * The two ids are final and set only here; no method changes them afterwards.
	 */
	public Model_AppInfo(int adId, int typeId) {
		mAID = adId;
		mAppTypeID = typeId;
	}

	/**
	 * 获取广告ID
	 */
	public int getAID() {
		return mAID;
	}

	/**
	 * 获取应用类型ID
	 */
	public int getAppTypeID() {
		return mAppTypeID;
	}

	/**
	 * 获取服务器更新时间（从1970开始的秒数）
	 */
	public long getAppServerUpdateTime_s() {
		return mServerUpdateTime_s;
	}

	/**
	 * 设置服务器更新时间（从1970开始的秒数）
	 */
	public void setServerUpdateTime_s(long serverUpdateTime_s) {
		// The value is stored without checks and is in seconds, not milliseconds. For example,
		// 1500000000000 ms must be passed as 1500000000.
		mServerUpdateTime_s = serverUpdateTime_s;
	}

	public Model_App_SummaryInfo getSummary() {
		return mSummary;
	}

	public void setSummary(Model_App_SummaryInfo summary) {
		mSummary = summary;
	}

	public Model_App_DetailInfo getDetail() {
		return mDetail;
	}

	public void setDetail(Model_App_DetailInfo detail) {
		mDetail = detail;
	}

	public Model_App_DownloadInfo getDownloadInfo() {
		return mDownloadInfo;
	}

	public void setDownloadInfo(Model_App_DownloadInfo downloadInfo) {
		mDownloadInfo = downloadInfo;
	}

	public Model_App_SocialInfo getSocialInfo() {
		return mSocialInfo;
	}

	public void setSocialInfo(Model_App_SocialInfo socialInfo) {
		mSocialInfo = socialInfo;
	}

	public Model_App_UserSetData getUserSetData() {
		return mUserSetData;
	}

	public void setUserSetData(Model_App_UserSetData userSetData) {
		mUserSetData = userSetData;
	}

	public Model_App_YoumiDevApp_Info getYoumiDevAppInfo() {
		return mYoumiDevAppInfo;
	}

	public void setYoumiDevAppInfo(Model_App_YoumiDevApp_Info youmiDevAppInfo) {
		mYoumiDevAppInfo = youmiDevAppInfo;
	}

	public void setStatus(Model_App_Status status) {
		mStatus = status;
	}

}
