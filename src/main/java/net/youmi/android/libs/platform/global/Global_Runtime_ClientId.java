package net.youmi.android.libs.platform.global;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import net.youmi.android.libs.common.coder.Coder_Md5;
import net.youmi.android.libs.common.global.Global_Runtime_SystemInfo;

/**
 * Device identifiers for the page. Each getter returns null when the value cannot be read: IMEI
 * and IMSI need READ_PHONE_STATE, and from API 29 the platform refuses them to ordinary apps.
 */
public class Global_Runtime_ClientId {

	private Context mApplicationContext;

	public Global_Runtime_ClientId(Context context) {
		mApplicationContext = context.getApplicationContext();
	}

	@SuppressWarnings("deprecation")
	public String getImei() {
		try {
			return getTelephonyManager().getDeviceId();
		} catch (Throwable e) {

		}
		return null;
	}

	public String getImsi() {
		try {
			return getTelephonyManager().getSubscriberId();
		} catch (Throwable e) {

		}
		return null;
	}

	/**
	 * The hardware serial number of the build ("unknown" where the platform hides it).
	 */
	@SuppressWarnings("deprecation")
	public String getBd() {
		try {
			return Build.SERIAL;
		} catch (Throwable e) {

		}
		return null;
	}

	/**
	 * The client id: the MD5 of IMEI, IMSI and Android ID together (absent parts left out), so it
	 * stays the same for this device; null when none of them can be read.
	 */
	public String getCid() {
		try {
			StringBuilder sb = new StringBuilder();
			String imei = getImei();
			if (imei != null) {
				sb.append(imei);
			}
			String imsi = getImsi();
			if (imsi != null) {
				sb.append(imsi);
			}
			String androidId = Global_Runtime_SystemInfo.getAndroidId(mApplicationContext);
			if (androidId != null) {
				sb.append(androidId);
			}
			if (sb.length() == 0) {
				return null;
			}
			return Coder_Md5.md5(sb.toString());
		} catch (Throwable e) {

		}
		return null;
	}

	private TelephonyManager getTelephonyManager() {
		return (TelephonyManager) mApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
