/*
 * Holds the state of one app install session for one package and turns it into a JSON string and
 * back for the cache layer. The constructor fixes the package name and its MD5 cache key, and the
 * setters fill in the other options. serialize writes everything under one-letter keys, and it
 * encodes the package name, app name and APK delete path with Coder_SDKPswCoder under PSW.
 * deserialize must run on a session built for the same package, because it rejects JSON whose
 * decoded package name differs; it then restores each other field on its own. A pluggable session
 * object writes itself through serializeToJson and is rebuilt through the factory.
 */
package net.youmi.android.libs.webjs.app.session;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.common.basic.Basic_StringUtil;
import net.youmi.android.libs.common.cache.Interface_Serializable;
import net.youmi.android.libs.common.coder.Coder_Md5;
import net.youmi.android.libs.platform.coder.Coder_SDKPswCoder;
import net.youmi.android.libs.webjs.js.model.JsModel_AppItem_GwParam;

import org.json.JSONObject;

public class Base_App_Install_Session implements Interface_Serializable {

	private static final long serialVersionUID = 10L;

	private static final String KEY_A_PN = "a";

	private static final String KEY_B_DELAPK_FILEPATH = "b";

	private static final String KEY_C_APK_SIZE = "c";

	private static final String KEY_D_IS_NEED_TO_START_AFTER_INSTALL = "d";

	private static final String KEY_E_SESSION_TIME = "e";

	private static final String KEY_F_SESSION_OBJECT = "f";
	
	private static final String KEY_G_GWPARAM_URL = "g";
	
	private static final String KEY_H_GWPARAM_RSD = "h";
	
	private static final String KEY_I_GWPARAM_GWE = "i";
	
	private static final String KEY_J_GWPARAM_EXTEND = "j";

	private static final String KEY_K_ALERTTIPS = "k";
	
	private static final String KEY_L_IS_NEED_TO_CREATE_SHORT_CUT = "l";
	
	private static final String KEY_M_START_APP_URI = "m";
	
	private static final String KEY_N_EXPERIENCE_TIME_MS = "n";
	
	private static final String KEY_O_APP_NAME = "o";

	/**
	 * Shared secret for Coder_SDKPswCoder; serialize and deserialize must use the same value, or
	 * stored names and paths no longer decode.
	 */
	private static final String PSW = "xVoyEjF1";

	private String mPackageName;

	/**
	 * MD5 of mPackageName, computed once in the constructor and returned by getCacheKey;
	 * deleteSessionByPackageName in the manager recomputes the same hash to reach this entry.
	 */
	private String mMd5PackageNameCacheKey;

	private long mSessionCreateTime_ms;

	/**
	 * Defaults to 8 * 60 * 1000 = 480,000 ms (8 minutes). serialize does not write it, so a
	 * reloaded session keeps this default unless setSessionValidTime_ms is called.
	 */
	private long mSessionValidTime_ms = 8 * 60 * 1000;

	private boolean mIsNeedToCreateShortCut = true; // 默认安装完毕创建快捷方式
	
	private String mToDeleteApkFilePath_AfterInstall;

	private String mAlertTips_AfterInstall_BeforeStart;

	private boolean mIsNeedToStartAfterInstall = false;

	private Interface_App_Install_Session_Object mApp_Install_Session_Object;

	private Base_App_Install_Session_Object_SerializeFactory mFactory;

	private String mApkSizeText;
	
	private JsModel_AppItem_GwParam mGwParam;
	
	private String mStartAppUri;
	
	private long mExperienceTime_ms = 0;
	
	private String mAppName;

	/**
	 * Throws NullPointerException when getNotEmptyStringElseReturnNull returns null for the given
	 * name; the factory is stored as given and may be null.
	 */
	public Base_App_Install_Session(String packageName, Base_App_Install_Session_Object_SerializeFactory factory)
			throws NullPointerException {
		final String pn = Basic_StringUtil.getNotEmptyStringElseReturnNull(packageName);
		if (pn == null) {
			throw new NullPointerException("packageName is null");
		}

		mPackageName = pn;
		mMd5PackageNameCacheKey = Coder_Md5.md5(pn);
		mFactory = factory;
	}

	/**
	 * Returns the JSON text, or null if anything outside the guarded inner blocks throws. Keys a,
	 * d, e, l and n are always written. m is put too, but org.json drops the key when mStartAppUri
	 * is null. The other fields appear only when they are set.
	 */
	public String serialize() {
		try {
			JSONObject jo = new JSONObject();
			jo.put(KEY_A_PN, Coder_SDKPswCoder.encode(mPackageName, PSW));
			if (mAppName != null) { // 应用名
				jo.put(KEY_O_APP_NAME, Coder_SDKPswCoder.encode(mAppName, PSW));
			}
			
			if (mToDeleteApkFilePath_AfterInstall != null) {
				jo.put(KEY_B_DELAPK_FILEPATH, Coder_SDKPswCoder.encode(mToDeleteApkFilePath_AfterInstall, PSW));
			}

			if (mApkSizeText != null) {
				jo.put(KEY_C_APK_SIZE, mApkSizeText);
			}

			jo.put(KEY_D_IS_NEED_TO_START_AFTER_INSTALL, mIsNeedToStartAfterInstall);

			jo.put(KEY_E_SESSION_TIME, mSessionCreateTime_ms);

			if (mApp_Install_Session_Object != null) {
				// If the session object's own serializer fails, only key f is dropped and the rest
				// of the session is still written.
				try {
					JSONObject objectJson = mApp_Install_Session_Object.serializeToJson();
					if (objectJson != null) {
						jo.put(KEY_F_SESSION_OBJECT, objectJson);
					}
				} catch (Throwable e) {

				}
			}
			
			// gw
			if (mGwParam != null) {
				// The GW values are written only as a set that passes isParamsOk, the same check
				// deserialize applies when it rebuilds them.
				if (mGwParam.isParamsOk()) {
					try {
						jo.put(KEY_G_GWPARAM_URL, mGwParam.getGwRestUrl());
						jo.put(KEY_H_GWPARAM_RSD, mGwParam.getRsd());
						jo.put(KEY_I_GWPARAM_GWE, mGwParam.getGwe());
						jo.put(KEY_J_GWPARAM_EXTEND, mGwParam.getExtend());
					} catch (Throwable e) {
						
					}
				}
			}
			jo.put(KEY_L_IS_NEED_TO_CREATE_SHORT_CUT, mIsNeedToCreateShortCut);
			
			jo.put(KEY_M_START_APP_URI, mStartAppUri);
			
			jo.put(KEY_N_EXPERIENCE_TIME_MS, mExperienceTime_ms);

			if (mAlertTips_AfterInstall_BeforeStart != null) {
				jo.put(KEY_K_ALERTTIPS, mAlertTips_AfterInstall_BeforeStart);
			}

			return jo.toString();
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Fills this session from text made by serialize and returns true once the package name
	 * matches, even if some optional fields fail to read. Example: a session built for com.a,
	 * given JSON whose key a decodes to com.b, returns false and changes nothing.
	 */
	public boolean deserialize(String json) {
		try {
			JSONObject jo = Basic_JSONUtil.toJsonObject(json);
			
			if (jo == null) {
				return false;
			}
			
			/*
			 * 一定要有packageName这个字段
			 */
			String encodedPn = Basic_JSONUtil.getString(jo, KEY_A_PN, null);
			if (encodedPn == null) {
				return false;
			}
			final String pn = Coder_SDKPswCoder.decode(encodedPn, PSW);
			if (pn == null) {
				return false;
			}
			// The stored package name must equal the constructor's, so an entry can only fill a
			// session for its own package.
			if (!pn.equals(mPackageName)) {
				return false;
			}

			// Each optional field below has its own try block, so one unreadable value leaves that
			// field as it was and the others still load.
			try {
				String encodedAppName = Basic_JSONUtil.getString(jo, KEY_O_APP_NAME, null);
				if (encodedAppName != null) {
					String appName = Coder_SDKPswCoder.decode(encodedAppName, PSW);
					if (appName != null) {
						setAppName(appName);
					}
				}
			} catch (Throwable e) {
				
			}
			try {
				String encodedPath = Basic_JSONUtil.getString(jo, KEY_B_DELAPK_FILEPATH, null);
				if (encodedPath != null) {
					final String path = Coder_SDKPswCoder.decode(encodedPath, PSW);
					if (path != null) {
						mToDeleteApkFilePath_AfterInstall = path;
					}
				}
			} catch (Throwable e) {

			}

			// Fields read with their current value as the default (APK size, both flags, create
			// time) keep that value when the key is absent. Alert tips, start URI and experience
			// time are reset to null or 0 instead.
			try {
				mApkSizeText = Basic_JSONUtil.getString(jo, KEY_C_APK_SIZE, mApkSizeText);
			} catch (Throwable e) {

			}

			try {
				mIsNeedToStartAfterInstall = Basic_JSONUtil.getBoolean(jo, //
						KEY_D_IS_NEED_TO_START_AFTER_INSTALL, //
						mIsNeedToStartAfterInstall);
			} catch (Throwable e) {
			}

			try {
				mIsNeedToCreateShortCut = Basic_JSONUtil.getBoolean(jo, //
						KEY_L_IS_NEED_TO_CREATE_SHORT_CUT, //
						mIsNeedToCreateShortCut);
			} catch (Throwable e) {
				
			}
			try {
				mSessionCreateTime_ms = Basic_JSONUtil.getLong(jo, //
						KEY_E_SESSION_TIME, //
						mSessionCreateTime_ms);
			} catch (Throwable e) {

			}

			try {
				mAlertTips_AfterInstall_BeforeStart = Basic_JSONUtil.getString(jo, KEY_K_ALERTTIPS, null);
			} catch (Throwable e) {

			}
			
			try {
				mStartAppUri = Basic_JSONUtil.getString(jo, KEY_M_START_APP_URI, null);
			} catch (Throwable e) {

			}
			
			try {
				mExperienceTime_ms = Basic_JSONUtil.getLong(jo, KEY_N_EXPERIENCE_TIME_MS, 0);
			} catch (Throwable e) {

			}
			
			try {
				final String gwUrl = Basic_JSONUtil.getString(jo, KEY_G_GWPARAM_URL, null);
				final String gwRsd = Basic_JSONUtil.getString(jo, KEY_H_GWPARAM_RSD, null);
				final String gwe = Basic_JSONUtil.getString(jo, KEY_I_GWPARAM_GWE, null);
				final String gwExtend = Basic_JSONUtil.getString(jo, KEY_J_GWPARAM_EXTEND, null);
				
				// The four GW strings are built into a new param object, which replaces mGwParam
				// only when isParamsOk accepts it; otherwise any earlier value stays.
				final JsModel_AppItem_GwParam gwParam = new JsModel_AppItem_GwParam();
				gwParam.setGwUrl(gwUrl);
				gwParam.setGwe(gwe);
				gwParam.setRsd(gwRsd);
				gwParam.setExtend(gwExtend);
				if (gwParam.isParamsOk()) {
					mGwParam = gwParam;
				}
			} catch (Throwable e) {

			}

			try {
				if (mFactory != null) {
					JSONObject objectJson = Basic_JSONUtil.getJsonObject(jo, KEY_F_SESSION_OBJECT, null);
					if (objectJson != null) {
						// The current session object is passed as the fallback, so an f entry the
						// factory rejects keeps it unchanged.
						mApp_Install_Session_Object = mFactory.deserializeFromJson(objectJson, mApp_Install_Session_Object);
					}
				}
			} catch (Throwable e) {

			}

			return true;
		} catch (Throwable e) {
		}

		return false;
	}

	public long getValidCacheTime_ms() {
		return mSessionValidTime_ms;
	}

	public String getCacheKey() {
		return mMd5PackageNameCacheKey;
	}
	
	public String getAppName() {
		return mAppName;
	}

	/**
	 * Trims the name and stores null for a blank one; for example "  Foo " becomes "Foo" and "   "
	 * becomes null.
	 */
	public void setAppName(String appName) {
		if (appName != null) {
			appName = appName.trim();
			if (appName.length() == 0) {
				appName = null;
			}
		}
		this.mAppName = appName;
	}
	
	public long getExperienceTime_ms() {
		return mExperienceTime_ms;
	}

	public void setExperienceTime_ms(long experienceTime_ms) {
		this.mExperienceTime_ms = experienceTime_ms;
	}

	public String getStartAppUri() {
		return mStartAppUri;
	}

	public void setStartAppUri(String startAppUri) {
		this.mStartAppUri = startAppUri;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public boolean isNeedToCreateShortCut() {
		return mIsNeedToCreateShortCut;
	}

	public void setIsNeedToCreateShortCut(boolean isNeedToCreateShortCut) {
		this.mIsNeedToCreateShortCut = isNeedToCreateShortCut;
	}

	public void setToDeleteApkFilePath_AfterInstall(String toDeleteApkFilePath_AfterInstall) {
		this.mToDeleteApkFilePath_AfterInstall = toDeleteApkFilePath_AfterInstall;
	}

	public String getToDeleteApkFilePath_AfterInstall() {
		return mToDeleteApkFilePath_AfterInstall;
	}

	public String getAlertTips_AfterInstall_BeforeStart() {
		return mAlertTips_AfterInstall_BeforeStart;
	}

	public void setAlertTips_AfterInstall_BeforeStart(String alertTips_AfterInstall_BeforeStart) {
		this.mAlertTips_AfterInstall_BeforeStart = alertTips_AfterInstall_BeforeStart;
	}

	public boolean isNeedToStartAfterInstall() {
		return mIsNeedToStartAfterInstall;
	}

	public void setNeedToStartAfterInstall(boolean isNeedToStartAfterInstall) {
		this.mIsNeedToStartAfterInstall = isNeedToStartAfterInstall;
	}

	public Interface_App_Install_Session_Object getApp_Install_Session_Object() {
		return mApp_Install_Session_Object;
	}

	public void setApp_Install_Session_Object(Interface_App_Install_Session_Object app_Install_Session_Object) {
		this.mApp_Install_Session_Object = app_Install_Session_Object;
	}

	public String getApkSizeText() {
		return mApkSizeText;
	}

	public void setApkSizeText(String apkSizeText) {
		this.mApkSizeText = apkSizeText;
	}

	public long getSessionCreateTime_ms() {
		return mSessionCreateTime_ms;
	}

	public void setSessionCreateTime_ms(long sessionCreateTime) {
		this.mSessionCreateTime_ms = sessionCreateTime;
	}

	/**
	 * Only affects getValidCacheTime_ms on this instance; serialize does not persist it.
	 */
	public void setSessionValidTime_ms(long sessionValidTime_ms) {
		this.mSessionValidTime_ms = sessionValidTime_ms;
	}

	public JsModel_AppItem_GwParam getGwParam() {
		return mGwParam;
	}

	public void setGwParam(JsModel_AppItem_GwParam gwParam) {
		this.mGwParam = gwParam;
	}

}
