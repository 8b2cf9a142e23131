/*
 * Keeps two flags about an app and the time the local check last ran. checkInstallStatus fills the
 * installed flag by asking the package manager; the server flag changes only through its setter.
 */
package net.youmi.android.libs.webjs.app.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;

import net.youmi.android.libs.common.util.Util_System_Package;

/**
 * 应用的安装状态：服务器是否已经记录过安装，以及本机是否已安装（由 {@link #checkInstallStatus(Context, String)} 查询）。
 */
public class Model_App_Status {

	/**
	 * 服务器是否已经记录过这个应用的安装
	 */
	private boolean mIsServerHadInstallRecorded = false;

	/**
	 * 本机是否已安装
	 */
	private boolean mIsInstalled = false;

	/**
	 * 最后一次查询安装状态的时间（1970年以来的毫秒数）
	 */
	private long mUpdateTime_ms = 0L;

	/**
	 * 设置服务器是否已经记录过这个应用的安装
	 */
	public void setIsServerHadInstallRecorded(boolean isServerHadInstallRecorded) {
		mIsServerHadInstallRecorded = isServerHadInstallRecorded;
	}

	/**
	 * 向系统查询应用是否已安装
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            应用包名
	 */
	public void checkInstallStatus(Context context, String packageName) {
		try {
			// getPackageInfo returns null instead of throwing when the package is absent or not
			// visible, so null counts as not installed. The timestamp is refreshed on every check.
			PackageInfo pi = Util_System_Package.getPackageInfo(context, packageName);
			mIsInstalled = pi != null;
			mUpdateTime_ms = System.currentTimeMillis();
		} catch (Throwable e) {
		}
	}

}
