/*
 * Records the install history of one app, keyed by package name: its name, version, install,
 * reinstall, remove and update times in milliseconds, an install source code and whether the
 * install was reported to the server. serialize writes the fields as JSON under single-letter
 * keys. deserialize reads them back. getCacheKey derives the cache key from the package name only,
 * so records for the same package share a key.
 */
package net.youmi.android.libs.webjs.app.appinfo;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.common.cache.Interface_Serializable;
import net.youmi.android.libs.common.coder.Coder_Md5;

import org.json.JSONObject;

public class Model_App_Record implements Interface_Serializable {

	// 包名
	private static final String KEY_PACKAGENAME = "a";

	// 应用名称
	private static final String KEY_APPNAME = "b";

	// 版本号
	private static final String KEY_VERSIONCODE = "c";

	// 版本名称
	private static final String KEY_VERSIONNAME = "d";

	// 第一次安装
	private static final String KEY_FIRST_INSTALL_TIME_MS = "e";

	// 最后一次安装
	private static final String KEY_LAST_REINSTALL_TIME_MS = "f";

	// 最后一次移除
	private static final String KEY_LAST_REMOVE_TIME_MS = "g";

	// 最后一次更新
	private static final String KEY_LAST_UPDATE_TIME_MS = "h";
	
	// 安装所属的渠道(区别安装的来源)
	private static final String KEY_INSTALL_BY = "i";
	
	// 是否响应过安装状态给服务端
	private static final String KEY_IS_RESPONSE_INSTALL = "j";
	
	/**
	 * 安装途径为未知途径
	 * */
	public static final int INSTALL_BY_UNKNOW = -1;

	// 包名
	private String mPackageName;

	// 应用名称
	private String mAppName;

	// 版本号
	private int mVersionCode;

	// 版本名称
	private String mVersionName;

	// 第一次安装
	private long mFirstInstallTime_ms;

	// 最后一次安装
	private long mLastReInstallTime_ms;

	// 最后一次移除
	private long mLastRemoveTime_ms;

	// 最后一次更新
	private long mLastUpdateTime_ms;
	
	// 安装所属的渠道(区别安装的来源)
	private int mInstallBy = INSTALL_BY_UNKNOW;
	
	// 是否响应过安装状态给服务端
	private boolean mIsResponseInstallToServer = false;

	/**
	 * The package name is the only required field. serialize returns null, and getCacheKey returns
	 * null, when it is null.
	 */
	public Model_App_Record(String packageName) {
		mPackageName = packageName;
	}

	/**
	 * 获取包名
	 * */
	public String getPackageName() {
		return mPackageName;
	}

	/**
	 * 获取应用程序名字
	 * <P>
	 * 可能返回null!
	 * */
	public String getAppName() {
		return mAppName;
	}

	/**
	 * 设置app的名字
	 * */
	public void setAppName(String appName) {
		this.mAppName = appName;
	}

	/**
	 * 获取该App的应用程序版本代码<br>
	 * <P>
	 */
	public int getVersionCode() {
		return mVersionCode;
	}

	/**
	 * 设置该App的应用程序版本号
	 */
	public void setVersionCode(int versionCode) {
		this.mVersionCode = versionCode;
	}

	/**
	 * 获取该App的应用程序版本名称 <br>
	 * <p>
	 * 可能返回null!
	 */
	public String getVersionName() {
		return mVersionName;
	}

	/**
	 * 设置该App的应用程序版本名称
	 */
	public void setVersionName(String versionName) {
		this.mVersionName = versionName;
	}

	/**
	 * 获取第一次安装时间(1970年以来的毫秒数)
	 * */
	public long getFirstInstallTime_ms() {
		return mFirstInstallTime_ms;
	}

	/**
	 * 设置第一次安装时间(1970年以来的毫秒数)
	 * */
	public void setFirstInstallTime_ms(long firstInstallTime_ms) {
		this.mFirstInstallTime_ms = firstInstallTime_ms;
	}

	/**
	 * 是否已经相应安装状态给了服务端
	 * */
	public boolean isAlreadyResponseInstallToServer() {
		return mIsResponseInstallToServer;
	}

	/**
	 * 设置此记录已经相应过自己的安装给服务端<br>
	 * 会返回是否成功修改，如果本身就之前设置过为已经响应过，则返回false
	 * */
	public boolean setAlreadyResponseInstallToServer() {
		
		// This works as a one-way flag. The first call returns true and later calls return false,
		// so a caller can report the install only once.
		if(mIsResponseInstallToServer){
			return false;
		}
		
		mIsResponseInstallToServer = true;
		return true;
	}
	
	/**
	 * 获取重新安装时间(1970年以来的毫秒数)
	 * */
	public long getLastReInstallTime_ms() {
		return mLastReInstallTime_ms;
	}

	/**
	 * 设置重新安装时间(1970年以来的毫秒数)
	 * */
	public void setLastReInstallTime_ms(long lastReInstallTime_ms) {
		this.mLastReInstallTime_ms = lastReInstallTime_ms;
	}

	/**
	 * 获取最后一次删除时间(1970年以来的毫秒数)
	 * */
	public long getLastRemoveTime_ms() {
		return mLastRemoveTime_ms;
	}
	
	/**
	 * Returns the constant -1 whatever the record holds.
	 */
	public long getValidCacheTime_ms(){
		return -1;
	}

	/**
	 * 设置最后一次删除时间(1970年以来的毫秒数)
	 * */
	public void setLastRemoveTime_ms(long lastRemoveTime_ms) {
		this.mLastRemoveTime_ms = lastRemoveTime_ms;
	}
	
	/**
	 * 获取安装所属的渠道(区别安装的来源)
	 * <p>
	 * 默认返回 {@link #INSTALL_BY_UNKNOW}
	 * */
	public int getInstallBy() {
		return mInstallBy;
	}
	
	/**
	 * Stores the value without checking it; getInstallBy returns it.
	 */
	public void setIsInstallBy(int appEffSrcType){
		this.mInstallBy = appEffSrcType;
	}

	/**
	 * 获取最后一次更新时间(1970年以来的毫秒数)
	 * */
	public long getLastUpdateTime_ms() {
		return mLastUpdateTime_ms;
	}

	/**
	 * 设置最后一次更新时间(1970年以来的毫秒数)
	 * */
	public void setLastUpdateTime_ms(long lastUpdateTime_ms) {
		this.mLastUpdateTime_ms = lastUpdateTime_ms;
	}
	
	@Override
	public String serialize() {
		
		try{
			
			// Without a package name nothing is written, because deserialize would reject the
			// result anyway.
			if(mPackageName == null){
				return null;
			}
			
			JSONObject jo = new JSONObject();
			jo.put(KEY_PACKAGENAME, mPackageName);
			
			if(mAppName != null){
				jo.put(KEY_APPNAME, mAppName);
			}
			
			// Zero or negative times, a version code of 0 or below, and null strings are left out.
			// On reading, missing keys keep the current field values, which default to 0 or null,
			// so a round trip restores them.
			if(mFirstInstallTime_ms > 0){
				jo.put(KEY_FIRST_INSTALL_TIME_MS, mFirstInstallTime_ms);
			}
			
			if(mLastReInstallTime_ms > 0){
				jo.put(KEY_LAST_REINSTALL_TIME_MS, mLastReInstallTime_ms);
			}
			
			if(mLastUpdateTime_ms > 0){
				jo.put(KEY_LAST_UPDATE_TIME_MS, mLastUpdateTime_ms);
			}
			
			if(mLastRemoveTime_ms > 0){
				jo.put(KEY_LAST_REMOVE_TIME_MS, mLastRemoveTime_ms);
			}
			
			if(mVersionCode > 0){
				jo.put(KEY_VERSIONCODE, mVersionCode);
			}
			
			if(mVersionName != null){
				jo.put(KEY_VERSIONNAME, mVersionName);
			}
			
			// The report flag and the install source are always written, even at their defaults.
			jo.put(KEY_IS_RESPONSE_INSTALL, mIsResponseInstallToServer);
			
			jo.put(KEY_INSTALL_BY, mInstallBy);
			
			return jo.toString();
		}catch(Throwable e){
		}
		
		return null;
	}

	@Override
	public boolean deserialize(String info) {
		
		try{
			
			if(info == null){
				return false;
			}
			
			JSONObject jo = Basic_JSONUtil.toJsonObject(info);
			
			if(jo == null){
				return false;
			}
			
			// A record without the package key is rejected, and in that case no field is changed.
			String pn = Basic_JSONUtil.getString(jo, KEY_PACKAGENAME,null);
			
			if(pn == null){
				return false;
			}
			
			mPackageName = pn;
			
			// Each lookup falls back to the field's current value, so keys absent from the JSON
			// leave earlier values in place instead of resetting them.
			mAppName = Basic_JSONUtil.getString(jo, KEY_APPNAME, mAppName);
			
			mFirstInstallTime_ms = Basic_JSONUtil.getLong(jo, KEY_FIRST_INSTALL_TIME_MS, mFirstInstallTime_ms);
			
			mLastReInstallTime_ms = Basic_JSONUtil.getLong(jo, KEY_LAST_REINSTALL_TIME_MS, mLastReInstallTime_ms);
			
			mLastRemoveTime_ms = Basic_JSONUtil.getLong(jo, KEY_LAST_REMOVE_TIME_MS, mLastRemoveTime_ms);
			
			mLastUpdateTime_ms = Basic_JSONUtil.getLong(jo, KEY_LAST_UPDATE_TIME_MS, mLastUpdateTime_ms);
			
			mVersionCode = Basic_JSONUtil.getInt(jo, KEY_VERSIONCODE, mVersionCode);
			
			mVersionName = Basic_JSONUtil.getString(jo, KEY_VERSIONNAME, mVersionName);
			
			mIsResponseInstallToServer = Basic_JSONUtil.getBoolean(jo, KEY_IS_RESPONSE_INSTALL, mIsResponseInstallToServer);
			
			mInstallBy = Basic_JSONUtil.getInt(jo, KEY_INSTALL_BY, mInstallBy);
			
			return true;
		}catch(Throwable e){
		}
		
		// Reached when parsing or reading throws. Fields assigned before the failure keep their
		// new values.
		return false;
	
	}

	@Override
	public String getCacheKey() {
		if(mPackageName != null){
			// The key is the Coder_Md5.md5 result of the package name, so it stays stable across
			// changes to the other fields.
			return Coder_Md5.md5(mPackageName);
		}
		return null;
	}

}
